/*
 * Stand-in for the Xiaomi ad SDK's interstitial (not served): loads succeed unless the placement
 * is in MimoSdk.unfilled; a shown ad stays in `showing` until its close() is called.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

public final class InterstitialAd {
    public static InterstitialAd showing;

    public boolean destroyed;
    private boolean loaded;
    private InterstitialAdInteractionListener interactionListener;

    public interface InterstitialAdLoadListener {
        void onAdLoadSuccess();

        void onAdRequestSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface InterstitialAdInteractionListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();

        void onAdClick();

        void onAdShow();

        void onAdClosed();

        void onRenderFail(int code, String msg);
    }

    public void loadAd(String placementId, InterstitialAdLoadListener listener) {
        // Answers at once from MimoSdk.unfilled without any request, where the real SDK loads the
        // ad over the network and calls back later.
        loaded = MimoSdk.hasFill(placementId);
        if (loaded) {
            listener.onAdRequestSuccess();
            listener.onAdLoadSuccess();
        } else {
            listener.onAdLoadFailed(MimoSdk.NO_FILL, "no fill for " + placementId);
        }
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        if (!loaded || activity == null) {
            listener.onRenderFail(MimoSdk.NO_FILL, "nothing loaded");
            return;
        }
        loaded = false;
        interactionListener = listener;
        showing = this;
        listener.onAdShow();
        listener.onVideoStart();
    }

    /** The player closes the ad. */
    public void close() {
        showing = null;
        interactionListener.onVideoEnd();
        interactionListener.onAdClosed();
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        if (showing == this) {
            showing = null;
        }
    }
}
