/*
 * Drives SplashStrategy by hand: the plan and listener are set, the plan's placements are queued
 * in pendingAds, and showNextAd walks them. splash_a and splash_b have no registered ads, so the
 * default splash shows in the container held by AdRegistry, and its show and close reach the
 * listener.
 */
package com.evrimex.dev;

import static org.junit.Assert.assertEquals;

import com.evrimex.core.ovm.model.OvmPlanSplashBean;
import com.evrimex.core.ovm.model.ServerAdConfig;
import com.miui.zeus.mimo.sdk.SplashAd;

import org.junit.Test;

import java.lang.ref.WeakReference;
import java.util.List;

import ad.strategy.SplashStrategy;
import app.ads2.AdRegistry;

public class SplashAdTest extends AdTestSupport {

    @Test
    public void unregisteredPlacementsFallBackToTheDefaultSplashInTheGivenContainer() throws Exception {
        appInit("""
                {"OvmPlanSplash": [{"plan_name": "open", "plan_state": 1, "allSameSort": true,
                  "splash_id": "splash_a", "splash_state": 1, "o_splash_id": "splash_b", "o_splash_state": 1}]}
                """);
        Game game = gameInit();
        AdRegistry registry = AdRegistry.getInstance();
        // AdRegistry must hold the activity and container before showNextAd, because the splash is
        // placed in that container.
        registry.activityRef = new WeakReference<>(game);
        registry.container = game.bannerContainer;

        SplashStrategy strategy = SplashStrategy.SplashStrategyHolder.instance;
        OvmPlanSplashBean plan = ServerAdConfig.getConfig().getOvmPlanSplash().get(0);
        Recorder recorder = new Recorder();
        strategy.planBean = plan;
        strategy.listener = recorder;
        strategy.pendingAds.addAll(plan.getOvmAdInfoList());
        strategy.showNextAd();

        assertEquals(List.of("show"), recorder.events);
        SplashAd.showing.close();
        assertEquals(List.of("show", "close"), recorder.events);
    }
}
