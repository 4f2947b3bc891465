/*
 * Static checks ask AdProxy for the interstitial and reward implementations and treat a missing
 * one as not ready. The singleton instance holds a banner listener that logs failures. When the
 * banner closes, the listener posts message 1 to a main-thread handler with a delay. That handler
 * asks BannerStrategy to show the banner again, passing the same listener, so the show, close and
 * reshow cycle repeats on every close.
 */
package adcontroller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.proxy.AdProxy;
import com.evrimex.core.util.common.ZyLog;

import adapi.BannerAd2;
import adapi.InterstitialAd2;
import ad.strategy.BannerStrategy;

import java.lang.ref.WeakReference;

public final class AdController {
    public WeakReference<Activity> activityRef;

    /**
     * A null implementation counts as not ready, as in isRewardReady.
     */
    public static boolean isInterstitialReady() {
        InterstitialAd2 interstitialAd = (InterstitialAd2) AdProxy.getAdImpl(InterstitialAd2.class);
        return interstitialAd != null && interstitialAd.isReady();
    }

    public static boolean isRewardReady() {
        // Reward readiness is read from the BannerAd2 implementation registered with AdProxy.
        BannerAd2 bannerAd = (BannerAd2) AdProxy.getAdImpl(BannerAd2.class);
        return bannerAd != null && bannerAd.isReady();
    }

    // Message 1 shows the banner again after it was closed.
    public final Handler refreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what == 1) {
                BannerStrategy.SingletonHolder.instance.showBanner(bannerListener);
            }
        }
    };

    /******************************************************************************************************
     *
     *
     * Banner相关方法
     *
     *
     ******************************************************************************************************/

    public final IOVMADListener bannerListener = new IOVMADListener() {
        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdFail(int code, String msg) {
            ZyLog.showError("OVMController#bannerCallback onAdFail code：" + code + ";msg:" + msg);
        }

        @Override
        public void onAdClose() {
            // The delay is 30 * 1000 = 30,000 ms. The long literal keeps the arithmetic in long.
            refreshHandler.sendEmptyMessageDelayed(1, 30 * 1000L);
        }
    };

    public static final class InstanceHolder {
        /**
         * Created once, when InstanceHolder is first loaded; class initialization guarantees a
         * single instance.
         */
        public static final AdController INSTANCE = new AdController();
    }


}
