/*
 * Closes the given menu whenever onSingleClick is called.
 */
package app.floatmenu;

import android.view.View;

import com.evrimex.core.interf.SingleClickListener;

public final class DismissClickListener extends SingleClickListener {

    public final FloatMenuView menu;

    public DismissClickListener(FloatMenuView menu) {
        this.menu = menu;
    }

    @Override
    public final void onSingleClick(View v) {
        menu.dismiss();
    }
}
