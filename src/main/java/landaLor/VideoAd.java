package landaLor;

import ad.strategy.AdListener;

public abstract class VideoAd extends adapi.TimedAdBase {
    public final String unitId;

    public VideoAd(String unitId) {
        this.unitId = unitId;
    }

    /**
     * Like NativeAd2, load reports through the strategy AdListener type.
     */
    public abstract void load(AdListener OvmAdlistener);


}
