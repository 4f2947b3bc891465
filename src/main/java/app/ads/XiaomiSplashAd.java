/*
 * Wraps a Mimo splash ad and forwards its dismiss, failure and show events to the app's
 * IOVMADListener. Loading and showing happen together in showInContainer, which creates a fresh
 * SplashAd for the placement's unitId; load only destroys a previous instance.
 */
package app.ads;

import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.evrimex.core.data.Constants;
import com.evrimex.core.ovm.interf.IOVMADListener;

import landaLor.AdProvider;

public final class XiaomiSplashAd extends AdProvider {
    public IOVMADListener adListener;
    public SplashAd splashAd;
    /**
     * Every callback checks adListener because it is set only by showInContainer; loaded and click
     * events are not forwarded.
     */
    public final SplashAd.SplashAdListener splashListener = new SplashAd.SplashAdListener() {
        @Override
        public void onAdDismissed() {
            if (adListener != null) {
                adListener.onAdClose();
            }
        }

        @Override
        public void onAdLoadFailed(int code, String msg) {
            if (adListener != null) {
                adListener.onAdFail(code, msg);
            }
        }

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdRenderFailed() {
            if (adListener != null) {
                // Render failures come with no SDK code, so they are reported with
                // Constants.ERR_CODE and a fixed message.
                adListener.onAdFail(Constants.ERR_CODE, "XMSplashNormal#RenderFailed");
            }
        }

        @Override
        public void onAdShow() {
            if (adListener != null) {
                adListener.onAdShow();
            }
        }

        @Override
        public void onAdClick() {
        }
    };

    public XiaomiSplashAd(String placementID) {
        super(placementID);
    }

    @Override
    public void load() {
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    public void showInContainer(FrameLayout container, IOVMADListener listener) {
        this.adListener = listener;
        this.splashAd = new SplashAd();
        this.splashAd.loadAndShow(container, this.unitId, this.splashListener);
    }
}
