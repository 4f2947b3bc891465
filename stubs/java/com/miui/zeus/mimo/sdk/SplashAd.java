/*
 * Stand-in for the Xiaomi ad SDK's splash ad (not served): loadAndShow succeeds unless the
 * placement is in MimoSdk.unfilled; a shown splash stays in `showing` until its close() is called.
 */
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

public final class SplashAd {
    public static SplashAd showing;

    private SplashAdListener listener;

    public interface SplashAdListener {
        void onAdDismissed();

        void onAdLoadFailed(int code, String msg);

        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onAdClick();
    }

    public void loadAndShow(ViewGroup container, String placementId, SplashAdListener listener) {
        if (!MimoSdk.hasFill(placementId)) {
            listener.onAdLoadFailed(MimoSdk.NO_FILL, "no fill for " + placementId);
            return;
        }
        listener.onAdLoaded();
        if (container == null) {
            listener.onAdRenderFailed();
            return;
        }
        // Nothing is added to the container, where the real splash ad renders its view into it.
        this.listener = listener;
        showing = this;
        listener.onAdShow();
    }

    /** The splash ends (skipped or timed out). */
    public void close() {
        showing = null;
        listener.onAdDismissed();
    }

    public void destroy() {
        if (showing == this) {
            showing = null;
        }
    }
}
