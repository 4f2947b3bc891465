/*
 * Abstract ad source bound to one unit id; subclasses load ads and show them in a container,
 * reporting through the listener.
 */
package landaLor;

import android.widget.FrameLayout;

import com.evrimex.core.ovm.interf.IOVMADListener;

public abstract class AdProvider {
    public final String unitId;

    public AdProvider(String unitId) {
        this.unitId = unitId;
    }

    public abstract void load();

    public abstract void showInContainer(final FrameLayout container, final IOVMADListener listener);
}
