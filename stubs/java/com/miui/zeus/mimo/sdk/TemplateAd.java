/*
 * Stand-in for the Xiaomi ad SDK's native template ad (not served): loads succeed unless the
 * placement is in MimoSdk.unfilled; a shown ad stays in `showing` until its close() is called.
 */
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

public final class TemplateAd {
    public static TemplateAd showing;

    public boolean destroyed;
    private boolean loaded;
    private TemplateAdInteractionListener interactionListener;

    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String msg);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdClick();

        void onAdRenderFailed(int code, String msg);
    }

    public void load(String placementId, TemplateAdLoadListener listener) {
        loaded = MimoSdk.hasFill(placementId);
        if (loaded) {
            listener.onAdLoaded();
        } else {
            listener.onAdLoadFailed(MimoSdk.NO_FILL, "no fill for " + placementId);
        }
    }

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        if (!loaded || container == null) {
            listener.onAdRenderFailed(MimoSdk.NO_FILL, "nothing loaded");
            return;
        }
        // Nothing is added to the container, where the real template ad renders its view into it.
        interactionListener = listener;
        showing = this;
        listener.onAdShow();
    }

    /** The player closes the ad. */
    public void close() {
        showing = null;
        interactionListener.onAdDismissed();
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        if (showing == this) {
            showing = null;
        }
    }
}
