/*
 * Abstract interstitial built on the imported BannerAd2, holding its own unit id and a
 * listener-only load.
 */
package landaLor;

import adapi.BannerAd2;

import com.evrimex.core.ovm.interf.IOVMADListener;

public abstract class InterstitialAd2 extends BannerAd2 {
    public final String unitId;

    public InterstitialAd2(String unitId) {
        this.unitId = unitId;
    }

    public abstract void load(IOVMADListener listener);

}
