/*
 * Stand-in for the Xiaomi ad SDK's banner (not served): loads succeed unless the placement is in
 * MimoSdk.unfilled; a shown banner stays in `showing` until its close() is called.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class BannerAd {
    public static BannerAd showing;

    public boolean destroyed;
    private boolean loaded;
    private BannerInteractionListener interactionListener;

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface BannerInteractionListener {
        void onRenderSuccess();

        void onAdClick();

        void onAdShow();

        void onRenderFail(int code, String msg);

        void onAdDismiss();
    }

    public void loadAd(String placementId, BannerLoadListener listener) {
        // Answers at once from MimoSdk.unfilled without any request, where the real SDK loads the
        // banner over the network and calls back later.
        loaded = MimoSdk.hasFill(placementId);
        if (loaded) {
            listener.onBannerAdLoadSuccess();
        } else {
            listener.onAdLoadFailed(MimoSdk.NO_FILL, "no fill for " + placementId);
        }
    }

    public void showAd(Activity activity, ViewGroup container, BannerInteractionListener listener) {
        if (!loaded || container == null) {
            listener.onRenderFail(MimoSdk.NO_FILL, "nothing loaded");
            return;
        }
        // the ad's own view, rendered into the host's container
        container.addView(new View(activity));
        interactionListener = listener;
        showing = this;
        listener.onRenderSuccess();
        listener.onAdShow();
    }

    /** The player closes the banner. */
    public void close() {
        showing = null;
        interactionListener.onAdDismiss();
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        if (showing == this) {
            showing = null;
        }
    }
}
