/*
 * Stand-in for the Xiaomi ad SDK's rewarded video (not served): loads succeed unless the placement
 * is in MimoSdk.unfilled; a shown video stays in `showing` until finish(watched) is called.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

public final class RewardVideoAd {
    public static RewardVideoAd showing;

    public boolean destroyed;
    private boolean loaded;
    private RewardVideoInteractionListener interactionListener;

    public interface RewardVideoLoadListener {
        void onAdLoadSuccess();

        void onAdRequestSuccess();

        void onAdLoadFailed(int code, String msg);
    }

    public interface RewardVideoInteractionListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onPicAdEnd();

        void onAdClick();

        void onAdDismissed();

        void onAdPresent();

        void onAdFailed(String msg);

        void onVideoSkip();

        void onReward();
    }

    public void loadAd(String placementId, RewardVideoLoadListener listener) {
        // Answers at once from MimoSdk.unfilled without any request, where the real SDK loads the
        // video over the network and calls back later.
        loaded = MimoSdk.hasFill(placementId);
        if (loaded) {
            listener.onAdRequestSuccess();
            listener.onAdLoadSuccess();
        } else {
            listener.onAdLoadFailed(MimoSdk.NO_FILL, "no fill for " + placementId);
        }
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        if (!loaded || activity == null) {
            listener.onAdFailed("nothing loaded");
            return;
        }
        loaded = false;
        interactionListener = listener;
        showing = this;
        listener.onAdPresent();
        listener.onVideoStart();
    }

    /** The player watches the video to its end (reward) or skips it, then dismisses it. */
    public void finish(boolean watched) {
        showing = null;
        if (watched) {
            interactionListener.onVideoComplete();
            interactionListener.onReward();
        } else {
            interactionListener.onVideoSkip();
        }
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
