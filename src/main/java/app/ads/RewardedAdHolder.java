/*
 * Wraps the ad SDK's rewarded video. start() creates the SDK object, onRefresh requests a video,
 * and load() shows it to the given listener. Load results set adReady, which isReady reports, and
 * failed loads queue delayHandler message 0 with growing delays. During playback onReward sets
 * rewarded. On dismissal the listener gets onAdClose if a reward came, otherwise onAdFail with
 * message "skip".
 */
package app.ads;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.evrimex.core.data.Constants;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.util.common.ZyLog;

import java.util.concurrent.TimeUnit;

import landaLor.InterstitialAd2;

/**
 * 激励视频广告
 */
public final class RewardedAdHolder extends InterstitialAd2 {
    public RewardVideoAd rewardVideoAd;

    public RewardedAdHolder(String placement) {
        super(placement);
    }

    @Override
    public void onPause() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
    }

    @Override
    public void start() {
        rewardVideoAd = new RewardVideoAd();
    }

    public IOVMADListener listener;
    /**
     * Set true on a successful load and false on a failed one; showing the video does not clear
     * it.
     */
    public boolean adReady;

    @Override
    public boolean isReady() {
        return adReady;
    }

    @Override
    public void load(IOVMADListener listener) {
        this.listener = listener;
        // load displays an already loaded video rather than requesting one; requests go through
        // onRefresh.
        if (rewardVideoAd != null) {
            rewardVideoAd.showAd(activityRef.get(), interactionListener);
        } else {
            listener.onAdFail(Constants.ERR_CODE, "reward ad is null.");
        }
    }

    @Override
    public void onRefresh() {
        // Cleared before each request, so a reward from the previous video does not count for the
        // next one.
        rewarded = false;
        if (rewardVideoAd != null) {
            rewardVideoAd.loadAd(unitId, loadListener);
        }
    }

    @Override
    public void showNextAd() {
        onRefresh();
    }

    /**
     * 重试次数
     */
    public int retryCount = 0;

    public final RewardVideoAd.RewardVideoLoadListener loadListener = new RewardVideoAd.RewardVideoLoadListener() {
        @Override
        public void onAdLoadSuccess() {
            adReady = true;
            retryCount = 0;
            // Success resets the backoff and drops any retry message still queued.
            delayHandler.removeMessages(0);
        }

        @Override
        public void onAdRequestSuccess() {

        }

        @Override
        public void onAdLoadFailed(int code, String msg) {
            ZyLog.showError("XMGameRewardAD#onAdLoadFailed code:" + code + ";msg:" + msg);
            adReady = false;
            // Backoff stops after three retries: the fourth consecutive failure finds retryCount
            // at 3 and returns without queuing anything.
            if (retryCount > 2) {
                ZyLog.showError("retry 3 times, but no available ad. stop!");
                return;
            }
            // The delay is 2^(retryCount+2) seconds, so retryCount 0, 1 and 2 give 4 s, 8 s and 16
            // s.
            long nextDelay = (long) Math.pow(2, retryCount + 2);
            long delayMillis = TimeUnit.SECONDS.toMillis(nextDelay);
            delayHandler.sendEmptyMessageDelayed(0, delayMillis);
            retryCount++;
        }
    };
    /**
     * 是否给过奖励
     */
    public boolean rewarded;

    public final RewardVideoAd.RewardVideoInteractionListener interactionListener = new RewardVideoAd.RewardVideoInteractionListener() {
        @Override
        public void onVideoStart() {

        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onPicAdEnd() {

        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdDismissed() {
            RewardedAdHolder.this.onAdDismissed();
        }

        @Override
        public void onAdPresent() {
            RewardedAdHolder.this.onAdPresent();
        }

        @Override
        public void onAdFailed(String s) {
            RewardedAdHolder.this.onAdFailed(s);
        }

        @Override
        public void onVideoSkip() {

        }

        @Override
        public void onReward() {
            rewarded = true;
        }
    };

    private void onAdPresent() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    private void onAdFailed(String s) {
        if (listener != null) {
            listener.onAdFail(Constants.ERR_CODE, s);
        }
        ZyLog.showError("XMGameRewardAD#onAdFailed msg:" + s);
    }

    private void onAdDismissed() {
        if (listener != null) {
            if (rewarded) {
                listener.onAdClose();
            } else {
                // Closing without onReward is reported as a failure with a fixed code and the
                // message "skip".
                listener.onAdFail(11259615, "skip");
            }
        }
        // Message 2 is queued one second after every dismissal, whether or not a reward was given.
        delayHandler.sendEmptyMessageDelayed(2, 1000);
    }
}
