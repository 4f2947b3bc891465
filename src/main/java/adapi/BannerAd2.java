package adapi;

public abstract class BannerAd2 extends TimedAdBase {
    /**
     * Whether the ad can be shown now; AdController.isRewardReady relies on this. The rewarded
     * video (landaLor.InterstitialAd2) extends this class, so Dayz.isReadyAdReward reads it.
     */
    public abstract boolean isReady();

}
