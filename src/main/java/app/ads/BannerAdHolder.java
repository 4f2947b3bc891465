/*
 * Shows a banner ad from the ad SDK inside a FrameLayout placed in the container named by
 * BannerConfig. start() must create bannerAd before load, because onRefresh calls loadAd on it
 * without a null check. load stores the config and listener, checks them, then requests an ad. On
 * success showBanner runs on the UI thread, builds a fresh wrapper sized and placed from the
 * config, and hands it to the SDK. Show, failure and dismissal reach the IOVMADListener.
 * delayHandler message -3 is queued after a failed load (10 s) or a show (plan refresh time), and
 * removed on dismiss and release.
 */
package app.ads;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import ad.strategy.BannerStrategy;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.evrimex.core.data.BannerConfig;
import com.evrimex.core.data.Constants;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.model.OvmPlanBannerBean;
import com.evrimex.core.util.common.ZyLog;

import landaLor.BannerAd2;

/**
 * 横幅广告
 */
public final class BannerAdHolder extends BannerAd2 {
    /**
     * Wrapper view created by showBanner for the current ad; it is null before the first show and
     * after a dismiss or release.
     */
    public FrameLayout bannerContainer;
    public BannerAd bannerAd;

    public BannerAdHolder(String placement) {
        super(placement);
    }

    @Override
    public void onPause() {
        // Destroys the SDK ad object but keeps the reference, so bannerAd stays non-null
        // afterwards.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    @Override
    public void start() {
        bannerAd = new BannerAd();
    }

    public IOVMADListener listener;
    public BannerConfig bannerConfig;

    /**
     * 加载横幅广告
     *
     * @param bannerConfig 横幅广告配置
     */
    @Override
    public void load(BannerConfig bannerConfig, IOVMADListener listener) {
        // Both fields are stored before validation, so even a rejected call replaces the previous
        // config and listener.
        this.bannerConfig = bannerConfig;
        this.listener = listener;
        if (bannerConfig == null) {
            listener.onAdFail(Constants.ERR_CODE, "banner config is null.");
            return;
        }
        if (bannerConfig.getContainer() == null) {
            listener.onAdFail(Constants.ERR_CODE, "banner container is null.");
            return;
        }
        // Both checks have passed at this point, so showBanner can read a non-null config and
        // container from this call.
        onRefresh();
    }

    /**
     * 释放横幅广告
     */
    @Override
    public void release() {
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer = null;
        }
        onPause();
        // Drops any pending -3 message queued by a load failure or by onAdShow.
        delayHandler.removeMessages(-3);
    }

    @Override
    public void onRefresh() {
        // The listener is set only by load, so nothing is requested until load has run once.
        if (listener != null) {
            bannerAd.loadAd(unitId, loadListener);
        }
    }

    @Override
    public void showNextAd() {
        onRefresh();
    }

    /**
     * 广告加载回调
     */
    public final BannerAd.BannerLoadListener loadListener = new BannerAd.BannerLoadListener() {
        @Override
        public void onBannerAdLoadSuccess() {
            activityRef.get().runOnUiThread(() -> {
                showBanner();
            });
        }

        @Override
        public void onAdLoadFailed(int code, String msg) {
            ZyLog.showError("XMBannerAD#onAdLoadFailed code:" + code + ";msg:" + msg);
            if (listener != null) {
                listener.onAdFail(code, msg);
            }
            // Queues message -3 on delayHandler ten seconds after a failed load.
            delayHandler.sendEmptyMessageDelayed(-3, 10000L);
        }
    };

    private void showBanner() {
        // Each show builds a fresh FrameLayout; the previous one is emptied and taken off its
        // parent here.
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            if (bannerContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerContainer.getParent()).removeView(bannerContainer);
            }
            bannerContainer = null;
        }
        // The new wrapper uses the activity as its context and goes into the configured parent,
        // not into the activity's content view.
        bannerContainer = new FrameLayout(activityRef.get());
        ViewGroup container = bannerConfig.getContainer();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bannerConfig.getWidth(), bannerConfig.getHeight());
        switch (bannerConfig.getPosition()) {
            case TOP:
                layoutParams.gravity = Gravity.TOP;
                break;
            case CENTER:
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                break;
            case BOTTOM:
                layoutParams.gravity = Gravity.BOTTOM;
                break;
        }
        // Equal left and right margins add horizontal centering while the vertical part set above
        // stays; for example, margins 0 and 0 with BOTTOM give a bottom-centered banner.
        if (bannerConfig.getMarginLeft() == bannerConfig.getMarginRight()) {
            layoutParams.gravity |= Gravity.CENTER;
        }
        layoutParams.setMargins(bannerConfig.getMarginLeft(), bannerConfig.getMarginTop(), bannerConfig.getMarginRight(), bannerConfig.getMarginBottom());
        container.addView(bannerContainer, layoutParams);
        // The SDK renders into the wrapper that was just attached and reports through
        // interactionListener.
        bannerAd.showAd(activityRef.get(), bannerContainer, interactionListener);
    }


    /**
     * 广告交互回调
     */
    public final BannerAd.BannerInteractionListener interactionListener = new BannerAd.BannerInteractionListener() {
        @Override
        public void onRenderSuccess() {

        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdShow() {
            if (listener != null) {
                listener.onAdShow();
            }
            // 没有横幅配置时按 60 秒计
            OvmPlanBannerBean bannerPlan = BannerStrategy.SingletonHolder.instance.planBean;
            // refresh_time is read as seconds: a value of 30 queues the -3 message 30000 ms after
            // the show.
            int duration = bannerPlan != null ? bannerPlan.getRefresh_time() : 60;
            // Removing first leaves at most one pending -3 message, replacing any queued by an
            // earlier show or failure.
            delayHandler.removeMessages(-3);
            delayHandler.sendEmptyMessageDelayed(-3, duration * 1000L);
        }

        @Override
        public void onRenderFail(int code, String s) {
            ZyLog.showError("XMBanner#onRenderFail code:" + code + ";s:" + s);
            if (listener != null) {
                listener.onAdFail(code, s);
            }
        }

        @Override
        public void onAdDismiss() {
            // Dismissal cancels the pending -3 message and removes the wrapper, so no banner
            // remains until a new load succeeds.
            delayHandler.removeMessages(-3);
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
                if (bannerContainer != null) {
                    ViewParent parent = bannerContainer.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(bannerContainer);
                    }
                }
                bannerContainer = null;
            }
            if (listener != null) {
                listener.onAdClose();
            }
        }
    };
}
