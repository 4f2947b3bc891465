/*
 * Abstract video ad extending adapi's InterstitialAd2, holding a unit id, loaded with an
 * AdListener.
 */
package landaLor;

import ad.strategy.InterAdStrategy.AdListener;

public abstract class VideoAd extends adapi.InterstitialAd2 {
    public final String unitId;

    public VideoAd(String unitId) {
        this.unitId = unitId;
    }

    public abstract void load(AdListener listener);


}
