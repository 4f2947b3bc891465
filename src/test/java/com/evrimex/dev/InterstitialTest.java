/*
 * Tests the interstitial path through InterAdStrategy. PLANS holds six plans, each for one rule: a
 * normal plan with a standard and a template placement, a closed plan, a city-locked plan, a plan
 * delayed by delay_time seconds, a forced plan shown every inter_force seconds, and a plan whose
 * two placements share a sort. Each test calls showGameVideo with a plan name, then reads the
 * Recorder events and InterstitialAd.showing, the interstitial now on screen.
 */
package com.evrimex.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.evrimex.core.proxy.AdProxy;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

import org.junit.Test;

import java.util.List;

import ad.strategy.InterAdStrategy;
import adcontroller.RewardAdManager;
import app.ads.TemplateAdHolder;
import app.secure.CityHolder;

public class InterstitialTest extends AdTestSupport {

    /**
     * In level_end, inter_a (sort 1) is tried before template_a (sort 2); in "same" neither has a
     * sort, so the two are tried in random order.
     */
    static final String PLANS = """
            {"OvmPlanInter": [
             {"plan_name": "level_end", "plan_state": 1, "inter_com_id": "inter_a", "inter_com_sort": 1, "inter_com_state": 1,
              "inter_native_id": "template_a", "inter_native_sort": 2, "inter_native_state": 1},
             {"plan_name": "closed", "plan_state": 0, "inter_com_id": "inter_a", "inter_com_state": 1},
             {"plan_name": "locked", "plan_state": 1, "lock_city": 1, "inter_com_id": "inter_a", "inter_com_state": 1},
             {"plan_name": "later", "plan_state": 1, "delay_time": 2, "inter_com_id": "inter_a", "inter_com_state": 1},
             {"plan_name": "forced", "plan_state": 1, "inter_force": 25, "inter_full_id": "inter_f", "inter_full_state": 1},
             {"plan_name": "same", "plan_state": 1, "inter_com_id": "inter_a", "inter_com_state": 1,
              "inter_native_id": "template_a", "inter_native_state": 1}]}
            """;

    @Test
    public void aPlanInterstitialShowsClosesAndThenCoolsDown() throws Exception {
        appInit(PLANS);
        gameInit();
        Recorder recorder = new Recorder();
        Dayz.getInstance().showGameVideo("level_end", recorder);
        assertEquals(List.of("show"), recorder.events);
        // While adShowing is set, other ad requests are turned away.
        assertTrue(RewardAdManager.SingletonHolder.INSTANCE.adShowing);

        InterstitialAd.showing.close();
        assertEquals(List.of("show", "close"), recorder.events);
        // showTrackVideo shares the cooldown with showGameVideo, so right after a close the same
        // plan is refused as cooling.
        Dayz.getInstance().showTrackVideo("level_end", recorder);
        assertEquals("fail -1 InterAd is cooling", recorder.events.get(2));
    }

    @Test
    public void plansAreRefusedDelayedOrReplacedByTheDefault() throws Exception {
        appInit(PLANS);
        gameInit();
        Recorder recorder = new Recorder();
        Dayz.getInstance().showGameVideo("closed", recorder);
        CityHolder.Holder.instance.city = "深圳";
        Dayz.getInstance().showGameVideo("locked", recorder);
        assertEquals(List.of("fail -1 Strategy status is close.do not show ad", "fail -1 Lock city.do not show ad"),
                recorder.events);

        Dayz.getInstance().showGameVideo("later", recorder);
        // delay_time is 2 s: nothing shows after one second and the ad appears after the second.
        idle(1);
        assertNull(InterstitialAd.showing);
        idle(1);
        assertNotNull(InterstitialAd.showing);
        InterstitialAd.showing.close();

        // Zeroing startTime lifts the cooldown left by the last close, so the next request can
        // show.
        RewardAdManager.SingletonHolder.INSTANCE.startTime = 0;
        idle(15);
        // An unknown plan name falls back to inter_default; from index 2 the events are show and
        // close for "later", then show for the default.
        Dayz.getInstance().showGameVideo("no such plan", recorder);
        assertEquals(List.of("show", "close", "show"), recorder.events.subList(2, 5));
        assertTrue(InterstitialAd.showing == ((app.ads.XiaomiInterstitialAd) AdProxy.getAdImpl("inter_default")).interstitialAd);
    }

    @Test
    public void aFailedPlacementMovesOnAndAnotherAdOnScreenStopsTheChain() throws Exception {
        // Set before appInit so inter_a fails while it preloads.
        MimoSdk.unfilled.add("inter_a");
        appInit(PLANS);
        Game game = gameInit();
        Recorder recorder = new Recorder();
        Dayz.getInstance().showGameVideo("level_end", recorder);
        // inter_a never loaded: the native template ad shows, centred in the game's content frame
        assertEquals(List.of("show"), recorder.events);
        TemplateAdHolder template = (TemplateAdHolder) AdProxy.getAdImpl("template_a");
        FrameLayout content = game.findViewById(android.R.id.content);
        assertEquals(content, template.templateContainer.getParent());
        // The template container is added to the content frame and centred.
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) template.templateContainer.getLayoutParams()).gravity);

        Recorder second = new Recorder();
        Dayz.getInstance().showGameVideo("level_end", second);
        // With the template still on screen, a second request fails at once with code -2, and the
        // first listener gets no further events.
        assertEquals(List.of("fail -2 OVMManager#showInterAD,Another ad is showing."), second.events);
        assertEquals(1, recorder.events.size());
    }

    @Test
    public void aRandomRunStoppedByAnotherAdStartsAfreshNextTime() throws Exception {
        appInit(PLANS);
        gameInit();
        // a rewarded video is on screen: the run over the equally sorted placements stops with one
        // untried
        Dayz.getInstance().showGameReward("no such plan", new Recorder());
        Recorder recorder = new Recorder();
        Dayz.getInstance().showGameVideo("same", recorder);
        assertTrue(recorder.events.get(0).startsWith("fail -2 "));
        // Finishing the reward frees the screen. The next run starts over with both placements,
        // shows one and leaves the other in pendingAds.
        RewardVideoAd.showing.finish(true);

        Dayz.getInstance().showGameVideo("same", recorder);
        assertEquals("show", recorder.events.get(1));
        assertEquals(1, InterAdStrategy.SingletonHolder.INSTANCE.pendingAds.size());
    }

    @Test
    public void theForcedPlanShowsEveryIntervalWithoutRestartingTheCooldown() throws Exception {
        appInit(PLANS);
        gameInit();
        // The forced interval is 25 s: nothing shows at 24 s, and the ad is on screen at 25 s.
        idle(24);
        assertNull(InterstitialAd.showing);
        idle(1);
        InterstitialAd forced = InterstitialAd.showing;
        assertNotNull(forced);
        forced.close();
        // Closing a forced ad leaves startTime at 0, so it starts no cooldown for ordinary plans.
        assertEquals(0, RewardAdManager.SingletonHolder.INSTANCE.startTime);

        idle(25);
        assertNotNull("shown again one interval later", InterstitialAd.showing);
    }
}
