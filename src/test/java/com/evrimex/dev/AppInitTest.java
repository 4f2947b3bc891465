/*
 * Tests appInit against the local plan and city servers. It checks that appInit registers the
 * default ads and providers, starts the SDKs and parses the plan. A malformed or missing plan must
 * empty every list, and no collection may be made without an ad config. The city server's answer
 * must decide whether a city-locked reward plan plays. Each test relies on AdTestSupport for fresh
 * singletons and on its appInit wait.
 */
package com.evrimex.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.ServerAdConfig;
import com.evrimex.core.proxy.AdProxy;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import adapi.AdPlanLoader;
import adapi.ExitAdProvider;
import adapi.RewardProvider;
import adcontroller.RewardAdManager;
import app.ads.BannerAdHolder;
import app.ads.RewardedAdHolder;
import app.ads.XiaomiInterstitialAd;
import app.ads2.AdRegistry;
import app.secure.CityHolder;

public class AppInitTest extends AdTestSupport {

    /**
     * One plan per kind. The interstitial plan has three placements, of which inter_full is off,
     * with sorts 3 and 2 on the rest. The splash plan has two placements and no sort fields.
     */
    static final String PLAN = """
            {"OvmPlanInter": [{"plan_name": "level_end", "plan_state": 1, "delay_time": 2, "inter_force": 45,
              "inter_com_id": "inter_a", "inter_com_sort": 3, "inter_com_state": 1,
              "inter_full_id": "inter_off", "inter_full_sort": 1, "inter_full_state": 0,
              "inter_native_id": "template_a", "inter_native_sort": 2, "inter_native_state": 1}],
             "OvmPlanBanner": [{"plan_name": "main", "plan_state": 1, "refresh_time": 30,
              "banner_id": "banner_a", "banner_sort": 1, "banner_state": 1}],
             "OvmPlanReward": [{"plan_name": "coins", "plan_state": 1, "reward_id": "reward_a", "reward_state": 1}],
             "OvmPlanSplash": [{"plan_name": "open", "plan_state": 1, "splash_id": "splash_a", "splash_state": 1,
              "o_splash_id": "splash_b", "o_splash_state": 1}]}
            """;

    @Test
    public void appInitRegistersAdsStartsSdksAndLoadsThePlan() throws Exception {
        appInit(PLAN);

        RewardAdManager manager = RewardAdManager.SingletonHolder.INSTANCE;
        assertTrue(manager.adPlanLoader instanceof AdPlanLoader);
        assertTrue(AdProxy.getFuncImpl(ExitAdProvider.class) == manager.exitAdProvider && manager.exitAdProvider != null);
        assertTrue(manager.rewardProvider instanceof RewardProvider);
        assertTrue(AdProxy.getAdImpl("banner_default") instanceof BannerAdHolder);
        assertTrue(AdProxy.getAdImpl("reward_default") instanceof RewardedAdHolder);
        assertTrue(AdProxy.getAdImpl("inter_default") instanceof XiaomiInterstitialAd);
        // The splash default is checked in AdRegistry's map rather than through AdProxy.
        assertTrue(AdRegistry.getInstance().adMap.containsKey("splash_default"));
        // the ad SDK reported its start
        assertTrue(manager.sdkReady);
        // Expected to be 30 although the plan carries delay_time 2 and inter_force 45, so neither
        // field sets it.
        assertEquals(30L, manager.interCooldown);
        // UMeng was pre-initialised with the config's key and the manifest's channel
        assertTrue(MobclickAgent.records.contains("preInit test_key example_channel"));

        List<OvmAdInfo> inter = ServerAdConfig.getConfig().getOvmPlanInter().get(0).getOvmAdInfoList();
        // Two, not three: the full-screen unit with state 0 is left out.
        assertEquals(2, inter.size());
        // Sort 2 comes before sort 3, so the template unit is first and the normal one second.
        assertEquals("template_a", inter.get(0).getPlacementId());
        assertEquals(OvmAdInfo.AdType.Inter_Normal, inter.get(1).getType());
        assertEquals(45, ServerAdConfig.getConfig().getOvmPlanInter().get(0).getInter_force());
        assertEquals("banner_a", ServerAdConfig.getConfig().getOvmPlanBanner().get(0).getOvmAdInfoList().get(0).getPlacementId());
        assertEquals("reward_a", ServerAdConfig.getConfig().getOvmPlanReward().get(0).getOvmAdInfoList().get(0).getPlacementId());
        assertEquals("splash_a", ServerAdConfig.getConfig().getOvmPlanSplash().get(0).getOvmAdInfoList().get(0).getPlacementId());
        // placements of one sort are tried in random order, others by sort
        assertTrue(ServerAdConfig.getConfig().getOvmPlanSplash().get(0).isAllSameSort());
        assertFalse(ServerAdConfig.getConfig().getOvmPlanInter().get(0).isAllSameSort());
    }

    @Test
    public void aMalformedOrMissingPlanLeavesEveryListEmpty() throws Exception {
        // Each case loads a good plan first, so empty lists show that the bad answer cleared it,
        // not that nothing was ever loaded.
        appInit(PLAN);
        appInit("{\"OvmPlanInter\": [ oops");
        assertAllPlansEmpty();

        appInit(PLAN);
        appInit(null); // 404
        assertAllPlansEmpty();
    }

    private static void assertAllPlansEmpty() {
        ServerAdConfig plans = ServerAdConfig.getConfig();
        assertTrue(plans.getOvmPlanInter().isEmpty() && plans.getOvmPlanBanner().isEmpty()
                && plans.getOvmPlanReward().isEmpty() && plans.getOvmPlanSplash().isEmpty());
    }

    @Test
    public void withoutAnAdConfigTheCollectionIsNotCreated() throws Exception {
        // With no ad config and no loader left over, appInit must leave the loader unset and
        // register no ads.
        SdkConfig.get().setConfig(null);
        RewardAdManager.SingletonHolder.INSTANCE.adPlanLoader = null;
        Dayz.getInstance().appInit(org.robolectric.RuntimeEnvironment.getApplication());
        assertNull(RewardAdManager.SingletonHolder.INSTANCE.adPlanLoader);
        assertTrue(AdProxy.allAds().isEmpty());
    }

    @Test
    public void theCityServerDecidesTheCityLock() throws Exception {
        String plan = """
                {"OvmPlanReward": [{"plan_name": "revive", "plan_state": 1, "lock_city": 1,
                  "reward_id": "reward_a", "reward_state": 1}]}
                """;
        // The table maps the test's own client address to 上海. The city answer therefore names it,
        // and the revive plan, locked by lock_city 1, fails with -1 instead of playing.
        cities.put("127.0.0.1", "上海");
        assertEquals(List.of("fail -1 Lock city.do not show ad"), reviveAfterAppInit(plan, "上海"));
        assertEquals("上海", CityHolder.Holder.instance.city);

        // an address missing from the table: an error answer, the city stays unset
        cleanState();
        // cleanState also resets every singleton, so this second appInit starts as a new test
        // would.
        assertEquals(List.of("show"), reviveAfterAppInit(plan, null));
        assertNull(CityHolder.Holder.instance.city);
    }

    /** Runs appInit, waits for the city answer that gives this city, then asks for the locked plan. */
    private List<String> reviveAfterAppInit(String plan, String city) throws Exception {
        ShadowLog.clear();
        appInit(plan);
        // Waits up to about 5 s for the zyLog line that names the city. For a null city the
        // expected text ends in "null". If that line never appears, the loop simply runs its full
        // length.
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("zyLog").stream().noneMatch(log -> log.msg.equals("player city is ->" + city)); i++) {
            Thread.sleep(25);
        }
        // Runs after the city wait, so the reward request sees the settled city.
        gameInit();
        Recorder recorder = new Recorder();
        // The events are read straight after the call, so these outcomes are expected to arrive
        // before showGameReward returns.
        Dayz.getInstance().showGameReward("revive", recorder);
        return recorder.events;
    }
}
