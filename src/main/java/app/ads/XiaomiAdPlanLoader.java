/*
 * Bridges the server-side ad plan to Xiaomi ad holders. init starts the Mimo SDK, and initAds
 * walks the banner, reward and interstitial plans from ServerAdConfig in that order. Each enabled
 * placement becomes a holder registered with AdProxy under its placement id, and the add methods
 * are where those holders are created. Native-express interstitials and native banners are
 * accepted by the interfaces but register nothing, and the event and release hooks do nothing.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.evrimex.core.ovm.interf.IBannerInstance;
import com.evrimex.core.ovm.interf.IInterInstance;
import com.evrimex.core.ovm.interf.IRewardInstance;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanBannerBean;
import com.evrimex.core.ovm.model.OvmPlanInterBean;
import com.evrimex.core.ovm.model.OvmPlanRewardBean;
import com.evrimex.core.ovm.model.ServerAdConfig;
import com.evrimex.core.proxy.AdProxy;

import java.util.List;

import adapi.AdPlanLoader;
import adcontroller.AdEvent;
import adcontroller.MimoInitCallback;
import app.common.StringUtils;

public final class XiaomiAdPlanLoader extends AdPlanLoader implements IBannerInstance, IRewardInstance, IInterInstance {
    @Override
    public void init(Application application) {
        MimoSdk.init(application, new MimoInitCallback());
    }

    @Override
    public void onEvent(AdEvent event) {
    }

    @Override
    public void initAds(Activity activity) {
        // Reports the user's agreement to the game-center SDK before any placement is registered.
        MiCommplatform.getInstance().onUserAgreed(activity);
        for (OvmPlanBannerBean banner : ServerAdConfig.getConfig().getOvmPlanBanner()) {
            List<OvmAdInfo> ad_infos = banner.getOvmAdInfoList();
            // An empty plan stops the banner scan, so later banner plans are not read even if they
            // hold placements.
            if (ad_infos.isEmpty()) {
                break;
            }
            for (OvmAdInfo ad : ad_infos) {
                String config_id = ad.getPlacementId();
                // Only entries with state 1 and a non-empty placement id are registered; entries
                // in any other state are skipped silently.
                if (ad.getState() == 1 && StringUtils.isNotEmpty(config_id)) {
                    // Only the Banner_Normal type produces a holder; other banner types fall
                    // through the switch.
                    switch (ad.getType()) {
                        case Banner_Normal:
                            addBannerNormalInstance(config_id);
                            break;
                    }
                }
            }
        }
        for (OvmPlanRewardBean reward : ServerAdConfig.getConfig().getOvmPlanReward()) {
            List<OvmAdInfo> ad_infos = reward.getOvmAdInfoList();
            if (ad_infos.isEmpty()) {
                break;
            }
            for (OvmAdInfo ad : ad_infos) {
                String config_id = ad.getPlacementId();
                if (ad.getState() == 1 && StringUtils.isNotEmpty(config_id)) {
                    // Reward entries are registered whatever their type.
                    addRewardInstance(config_id);
                }
            }
        }
        for (OvmPlanInterBean inter : ServerAdConfig.getConfig().getOvmPlanInter()) {
            List<OvmAdInfo> ad_infos = inter.getOvmAdInfoList();
            if (ad_infos.isEmpty()) {
                // Unlike the two loops above, an empty interstitial plan ends initAds entirely.
                return;
            }
            for (OvmAdInfo ad : ad_infos) {
                String config_id = ad.getPlacementId();
                if (ad.getState() == 1 && StringUtils.isNotEmpty(config_id)) {
                    switch (ad.getType()) {
                        // Full-screen and normal interstitials share the XiaomiInterstitialAd
                        // holder; only the native template type gets a different one.
                        case Inter_Full:
                            addInterFullInstance(config_id);
                            break;
                        case Inter_Normal:
                            addInterNormalInstance(config_id);
                            break;
                        case Inter_NativeTemplate:
                            addInterNativeTemplateInstance(config_id);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void addInterNativeExpressInstance(String placement) {
    }

    @Override
    public void addBannerNativeInstance(String placement) {
    }

    @Override
    public void addBannerNormalInstance(String placement) {
        AdProxy.addAdImpl(placement, new BannerAdHolder(placement));
    }

    @Override
    public void addInterFullInstance(String placement) {
        AdProxy.addAdImpl(placement, new XiaomiInterstitialAd(placement));
    }

    @Override
    public void addInterNativeTemplateInstance(String placement) {
        AdProxy.addAdImpl(placement, new TemplateAdHolder(placement));
    }

    @Override
    public void addInterNormalInstance(String placement) {
        AdProxy.addAdImpl(placement, new XiaomiInterstitialAd(placement));
    }

    @Override
    public void addRewardInstance(String placement) {
        AdProxy.addAdImpl(placement, new RewardedAdHolder(placement));
    }
}
