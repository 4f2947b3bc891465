/*
 * Registers the ad implementations at construction: three fixed function implementations keyed by
 * interface, then one ad holder per ad ID read from the SDK config. Banner, rewarded and
 * interstitial holders go through addAdImpl, while the splash ad goes through AdRegistry instead.
 * An empty ID skips that ad type.
 */
package com.evrimex.dev.implement;

import app.ads.BannerAdHolder;
import app.ads.CityListProvider;
import app.ads.RewardedAdHolder;
import app.ads.XiaomiAdPlanLoader;
import app.ads.XiaomiInterstitialAd;
import app.ads.XiaomiLoginAdapter;
import app.ads.XiaomiSplashAd;
import app.ads2.AdRegistry;
import app.common.StringUtils;

import adapi.AdPlanLoader;
import adapi.ExitAdProvider;
import adapi.RewardProvider;

import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.proxy.ImplementProxy;
import com.evrimex.dev.config.XMAdConfig;

/**
 * <p>
 * 广告接口实现集合
 *
 */
public final class ADImplementCollection extends ImplementProxy {

    public ADImplementCollection() {
        addFuncImpl(AdPlanLoader.class, new XiaomiAdPlanLoader());
        addFuncImpl(ExitAdProvider.class, new XiaomiLoginAdapter());
        addFuncImpl(RewardProvider.class, new CityListProvider());

        // The SDK config must implement XMAdConfig, or this cast throws ClassCastException.
        XMAdConfig config = (XMAdConfig) SdkConfig.get().getConfig();
        // 注册 Banner 广告
        if (StringUtils.isNotEmpty(config.getDefaultBannerId())) {
            // The ID serves both as the registration key and as the holder's constructor argument.
            addAdImpl(config.getDefaultBannerId(), new BannerAdHolder(config.getDefaultBannerId()));
        }
        // 注册视频广告
        if (StringUtils.isNotEmpty(config.getDefaultRewardId())) {
            addAdImpl(config.getDefaultRewardId(), new RewardedAdHolder(config.getDefaultRewardId()));
        }
        // 注册插屏广告
        if (StringUtils.isNotEmpty(config.getDefaultInterId())) {
            addAdImpl(config.getDefaultInterId(), new XiaomiInterstitialAd(config.getDefaultInterId()));
        }
        // 注册开屏广告
        if (StringUtils.isNotEmpty(config.getDefaultSplashId())) {
            AdRegistry.getInstance().registerAd(config.getDefaultSplashId(), new XiaomiSplashAd(config.getDefaultSplashId()));
        }
    }

}
