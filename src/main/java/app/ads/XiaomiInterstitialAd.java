/*
 * Wraps the ad SDK's interstitial. start() creates the SDK object, onRefresh and showNextAd
 * request an ad through realLoad, and load() shows a loaded ad to the given listener. Load
 * callbacks maintain adReady, which isReady reports, and a retry counter that spaces out
 * delayHandler message 0 on failure. A show needs both adReady and the SDK flag from
 * RewardAdManager; when either is missing, the caller is told at once and a new request starts.
 * Closing the ad clears adReady and queues message 0 fifteen seconds later.
 */
package app.ads;

import ad.strategy.InterAdStrategy.AdListener;

import adcontroller.RewardAdManager;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.evrimex.core.data.Constants;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.util.common.ZyLog;

import java.util.concurrent.TimeUnit;

import landaLor.VideoAd;

/**
 * 插屏广告
 */
public final class XiaomiInterstitialAd extends VideoAd {

    public InterstitialAd interstitialAd;

    public XiaomiInterstitialAd(String placement) {
        super(placement);
    }

    @Override
    public void onPause() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void start() {
        interstitialAd = new InterstitialAd();
    }

    public IOVMADListener listener;
    /**
     * True from a successful load until a failed load or the ad closes.
     */
    public boolean adReady;

    @Override
    public boolean isReady() {
        return adReady;
    }

    @Override
    public void load(AdListener listener) {
        this.listener = listener;
        if (interstitialAd != null) {
            // Showing needs two flags: this ad's own adReady and RewardAdManager's sdkReady. If
            // either is false, the caller gets onAdFail and a fresh load starts right away.
            boolean ready = RewardAdManager.SingletonHolder.INSTANCE.sdkReady && adReady;
            if (ready) {
                interstitialAd.show(activityRef.get(), interactionListener);
            } else {
                listener.onAdFail(Constants.ERR_CODE, "XMInterAD#showInterAd inter ad is not ready.");
                onRefresh();
            }
        } else {
            // With no SDK object, start() has not run; the caller gets a failure and no load is
            // attempted.
            listener.onAdFail(Constants.ERR_CODE, "XMInterAD#showInterAd inter ad is null.");
        }
    }

    @Override
    public void onRefresh() {
        realLoad();
    }

    /**
     * 加载插屏
     */
    private void realLoad() {
        // A null SDK object is only logged, so requests made before start() are dropped.
        if (interstitialAd != null) {
            interstitialAd.loadAd(unitId, loadListener);
        } else {
            ZyLog.showError("XMInterAD#realLoad xiaomi inter ad is null.");
        }
    }

    /**
     * 重试次数
     */
    public int retryCount = 0;

    /**
     * 广告加载回调
     */
    public final InterstitialAd.InterstitialAdLoadListener loadListener = new InterstitialAd.InterstitialAdLoadListener() {
        @Override
        public void onAdLoadSuccess() {
            adReady = true;
            // Success resets the backoff and removes any queued retry message.
            retryCount = 0;
            delayHandler.removeMessages(0);
        }

        @Override
        public void onAdRequestSuccess() {
        }

        @Override
        public void onAdLoadFailed(int code, String msg) {
            ZyLog.showError("XMInterAD#onAdLoadFailed code:" + code + ";msg:" + msg + ";placement:" + unitId);
            adReady = false;
            // After three retries the chain stops; only a later successful load resets the
            // counter.
            if (retryCount > 2) {
                ZyLog.showError("ad retry 3 times, but no available ad. stop!");
                return;
            }
            // The delay doubles with each attempt: retryCount 0, 1 and 2 give 4, 8 and 16 seconds.
            long nextDelay = (long) Math.pow(2, retryCount + 2);
            long delayMillis = TimeUnit.SECONDS.toMillis(nextDelay);
            delayHandler.sendEmptyMessageDelayed(0, delayMillis);
            retryCount++;
        }
    };

    /**
     * 广告交互回调
     */
    public final InterstitialAd.InterstitialAdInteractionListener interactionListener = new InterstitialAd.InterstitialAdInteractionListener() {
        @Override
        public void onVideoStart() {

        }

        @Override
        public void onVideoPause() {

        }

        @Override
        public void onVideoResume() {

        }

        @Override
        public void onVideoEnd() {

        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdShow() {
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onAdClosed() {
            if (listener != null) {
                listener.onAdClose();
            }
            // The shown ad is used up, so adReady stays false until the next load succeeds;
            // message 0 follows after 15 s.
            adReady = false;
            delayHandler.sendEmptyMessageDelayed(0, 15 * 1000L);
        }

        @Override
        public void onRenderFail(int code, String msg) {
            if (listener != null) {
                listener.onAdFail(code, msg);
            }
            ZyLog.showError("XMInterAD#onRenderFail code:" + code + ";msg:" + msg);
        }
    };

    @Override
    public void showNextAd() {
        realLoad();
    }
}
