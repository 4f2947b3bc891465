/*
 * Tests the banner path. Each test loads a banner plan through appInit, with plan_state and
 * lock_city filled into PLAN, and opens the Game screen through gameInit. It then drives Dayz or
 * BannerStrategy and checks what lands in the game's bannerContainer and which placement id
 * RewardAdManager recorded. Placements are tried in sort order, banner_native before banner_a,
 * with banner_default as the last resort. MimoSdk.unfilled makes a named placement fail to fill,
 * and BannerAd.showing is the banner currently on screen.
 */
package com.evrimex.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.evrimex.core.data.BannerConfig;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.MimoSdk;

import org.junit.Test;

import java.util.List;

import ad.strategy.BannerStrategy;
import adcontroller.RewardAdManager;
import app.secure.CityHolder;

public class BannerTest extends AdTestSupport {

    /**
     * A format string: the first %d is plan_state (1 opens the plan, 0 closes it) and the second
     * is lock_city (1 locks it). refresh_time 30 is the delay the first test waits before the
     * banner returns.
     */
    static final String PLAN = """
            {"OvmPlanBanner": [{"plan_name": "main", "plan_state": %d, "lock_city": %d, "refresh_time": 30,
              "o_banner_id": "banner_native", "o_banner_sort": 1, "o_banner_state": 1,
              "banner_id": "banner_a", "banner_sort": 2, "banner_state": 1}]}
            """;

    /**
     * Points the banner at the game's bannerContainer field by name, sized 320x50 at the bottom;
     * the first test reads those same numbers back from the frame's layout params.
     */
    private BannerConfig bannerConfig(Game game) {
        BannerConfig config = new BannerConfig(game, Game.class.getName(), "bannerContainer");
        config.setBannerSize(320, 50);
        config.setBannerPosition(BannerConfig.BannerPosition.BOTTOM);
        return config;
    }

    @Test
    public void showBannerAddsTheBannerToTheGameAndHideBannerTakesItAway() throws Exception {
        appInit(String.format(PLAN, 1, 0));
        Game game = gameInit();
        Dayz.getInstance().showBanner(bannerConfig(game));

        // The banner sits in a FrameLayout added as the container's first child, and the config's
        // size and position are applied to that frame, with bottom gravity also centred
        // horizontally.
        FrameLayout frame = (FrameLayout) game.bannerContainer.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
        assertEquals(50, params.height);
        assertEquals(320, params.width);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(1, frame.getChildCount());
        // banner_native sorts first but has no registered ad, so banner_a is the placement that
        // shows.
        assertEquals("banner_a", RewardAdManager.SingletonHolder.INSTANCE.bannerId);

        // closed by the player: gone, and back 30 s later (gameInit also asked for a show then);
        // each new show replaces the frame of the one before
        BannerAd.showing.close();
        assertEquals(0, game.bannerContainer.getChildCount());
        // Advancing the main looper by refresh_time seconds brings the closed banner back as a new
        // frame.
        idle(30);
        assertEquals(1, game.bannerContainer.getChildCount());
        FrameLayout again = (FrameLayout) game.bannerContainer.getChildAt(0);
        assertEquals(1, again.getChildCount());

        // hideBanner empties the frame but leaves it in the container, so the check is on the
        // frame's children.
        Dayz.getInstance().hideBanner();
        assertEquals(0, again.getChildCount());
    }

    @Test
    public void eachFailureMovesToTheNextPlacementThenToTheDefault() throws Exception {
        appInit(String.format(PLAN, 1, 0));
        Game game = gameInit();
        // startBanner only stores the config; nothing is added until the strategy's showBanner
        // runs.
        Dayz.getInstance().startBanner(bannerConfig(game));
        assertEquals(0, game.bannerContainer.getChildCount());
        Recorder recorder = new Recorder();

        // banner_native is not registered: the plan's next placement shows
        BannerStrategy.SingletonHolder.instance.showBanner(recorder);
        assertEquals(List.of("show"), recorder.events);
        assertEquals("banner_a", RewardAdManager.SingletonHolder.INSTANCE.bannerId);

        // banner_a has no fill: the default banner shows
        MimoSdk.unfilled.add("banner_a");
        BannerStrategy.SingletonHolder.instance.showBanner(recorder);
        assertEquals("show", recorder.events.get(recorder.events.size() - 1));
        // Both plan placements failed, so the run ends on banner_default and still reports its
        // show to the same listener.
        assertEquals("banner_default", RewardAdManager.SingletonHolder.INSTANCE.bannerId);

        // the next run tries the plan's placements again
        MimoSdk.unfilled.clear();
        BannerStrategy.SingletonHolder.instance.showBanner(recorder);
        assertEquals("banner_a", RewardAdManager.SingletonHolder.INSTANCE.bannerId);
    }

    @Test
    public void aClosedPlanALockedCityOrNoContainerShowNothing() throws Exception {
        // One recorder collects all three refusals in order, with appInit reloading the plan
        // before each case.
        Recorder recorder = new Recorder();
        appInit(String.format(PLAN, 0, 0));
        Game game = gameInit();
        Dayz.getInstance().startBanner(bannerConfig(game));
        BannerStrategy.SingletonHolder.instance.showBanner(recorder);

        appInit(String.format(PLAN, 1, 1));
        // With lock_city 1 and a city held in CityHolder, the plan is refused.
        CityHolder.Holder.instance.city = "上海";
        BannerStrategy.SingletonHolder.instance.showBanner(recorder);

        // No plan is loaded, and the config names a field the Game lacks, so no container can be
        // found.
        appInit(null);
        Dayz.getInstance().startBanner(new BannerConfig(game, Game.class.getName(), "noSuchField"));
        BannerStrategy.SingletonHolder.instance.showBanner(recorder);

        assertEquals(List.of("fail -1 Strategy status is close.do not show ad", "fail -1 Lock city.do not show ad",
                "fail -1 banner container is null."), recorder.events);
        // None of the three refusals added anything to the real container.
        assertTrue(game.bannerContainer.getChildCount() == 0);
    }
}
