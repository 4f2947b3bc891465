/*
 * Loads a template ad from the ad SDK and, once it is loaded, shows it centered over the
 * activity's content view. load stores the listener and calls onRefresh, which requests an ad only
 * when both the listener and the SDK object from start() exist. On success showTemplate runs on
 * the UI thread, places templateContainer in android.R.id.content and hands it to the SDK. Show,
 * dismiss, and render or load failures go to the listener. No retry is scheduled on failure here.
 */
package app.ads;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import ad.strategy.InterAdStrategy.AdListener;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.util.common.ZyLog;

import landaLor.NativeAd2;

/**
 * 模板广告
 */
public final class TemplateAdHolder extends NativeAd2 {
    public TemplateAd templateAd;
    /**
     * Created on the first show and reused afterwards; this class never clears it.
     */
    public FrameLayout templateContainer;

    public TemplateAdHolder(String placement) {
        super(placement);
    }

    @Override
    public void onPause() {
        if (templateAd != null) {
            templateAd.destroy();
        }
    }

    @Override
    public void start() {
        templateAd = new TemplateAd();
    }

    public IOVMADListener listener;

    @Override
    public void load(AdListener listener) {
        this.listener = listener;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // With no listener, or before start(), the request is skipped and only logged.
        if (listener != null && templateAd != null) {
            templateAd.load(unitId, loadListener);
        } else {
            ZyLog.showLog("not load template ad");
        }
    }

    /**
     * 广告加载回调
     */
    public final TemplateAd.TemplateAdLoadListener loadListener = new TemplateAd.TemplateAdLoadListener() {
        @Override
        public void onAdLoaded() {
            // showTemplate touches views, so it is posted to the activity's UI thread.
            activityRef.get().runOnUiThread(() -> {
                showTemplate();
            });
        }

        @Override
        public void onAdLoadFailed(int code, String msg) {
            ZyLog.showError("XMInterNTemplate#onAdLoadFailed code:" + code + ";msg:" + msg);
            if (listener != null) {
                listener.onAdFail(code, msg);
            }
        }
    };

    private void showTemplate() {
        ZyLog.showLog("XMInterNTemplate#startDisplay");
        if (templateContainer == null) {
            templateContainer = new FrameLayout(activityRef.get());
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;

        // The reused container is first detached from any earlier parent, because adding a view
        // that still has a parent throws IllegalStateException.
        if (templateContainer != null) {
            ViewParent parent = templateContainer.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(templateContainer);
            }
        }
        // android.R.id.content is the activity's root content frame, so the ad overlays the screen
        // layout, centered at WRAP_CONTENT size.
        FrameLayout contentView = activityRef.get().findViewById(android.R.id.content);
        contentView.addView(templateContainer, layoutParams);
        templateAd.show(templateContainer, interactionListener);
    }

    /**
     * 广告交互回调
     */
    public final TemplateAd.TemplateAdInteractionListener interactionListener = new TemplateAd.TemplateAdInteractionListener() {
        @Override
        public void onAdShow() {
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onAdDismissed() {
            // Dismissal is only forwarded; the container stays attached to the content view.
            if (listener != null) {
                listener.onAdClose();
            }
        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdRenderFailed(int code, String msg) {
            ZyLog.showError("XMInterNTemplate#onAdRenderFailed code:" + code + ";msg:" + msg);
            if (listener != null) {
                listener.onAdFail(code, msg);
            }
        }
    };
}
