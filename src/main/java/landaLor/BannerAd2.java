/*
 * Abstract timed banner ad bound to a unit id; subclasses load it from a BannerConfig, report to a
 * listener, and may override release.
 */
package landaLor;

import adapi.TimedAdBase;

import com.evrimex.core.data.BannerConfig;
import com.evrimex.core.ovm.interf.IOVMADListener;

public abstract class BannerAd2 extends TimedAdBase {
    public final String unitId;

    public BannerAd2(String unitId) {
        this.unitId = unitId;
    }

    public abstract void load(BannerConfig bannerConfig, IOVMADListener listener);

    /**
     * Removes the shown ad; does nothing by default.
     */
    public void release() {
    }

}
