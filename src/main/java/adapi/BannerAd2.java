package adapi;

public abstract class BannerAd2 extends TimedAdBase {
    /**
     * Whether a banner can be shown now; AdController.isBannerReady relies on this.
     */
    public abstract boolean isReady();

}
