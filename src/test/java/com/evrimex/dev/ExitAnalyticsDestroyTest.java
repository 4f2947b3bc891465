/*
 * Tests the end of a game session: the exit dialog that userExit opens, the Umeng calls recorded
 * by MobclickAgent.records, and onDestroy releasing every preloaded ad. exitListener logs "exit"
 * or "cancel" so the order of outcomes can be checked.
 */
package com.evrimex.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evrimex.core.data.UMengSDK;
import com.evrimex.core.interf.normal.IExitListener;
import com.evrimex.core.proxy.AdProxy;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import adcontroller.RewardAdManager;
import app.ads.BannerAdHolder;
import app.ads.RewardedAdHolder;
import app.ads.TemplateAdHolder;
import app.ads.XiaomiInterstitialAd;

public class ExitAnalyticsDestroyTest extends AdTestSupport {

    /**
     * JUnit builds a new test instance per method, so this list starts empty in every test.
     */
    final List<String> exits = new ArrayList<>();
    final IExitListener exitListener = new IExitListener() {
        public void onExitSuccess() {
            exits.add("exit");
        }

        public void onExitCancel() {
            exits.add("cancel");
        }
    };

    @Test
    public void theExitDialogEndsOrKeepsTheGame() throws Exception {
        appInit(null);
        Game game = gameInit();
        Dayz.getInstance().userExit(exitListener);
        // The negative button cancels and leaves the game running; the positive one ends it and
        // the activity finishes.
        answerExitDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());

        Dayz.getInstance().userExit(exitListener);
        answerExitDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());

        // Without an exit ad provider, userExit reports a cancel with no button pressed.
        RewardAdManager.SingletonHolder.INSTANCE.exitAdProvider = null;
        Dayz.getInstance().userExit(exitListener);
        assertEquals(List.of("cancel", "exit", "cancel"), exits);
    }

    /**
     * Clicks a button on the most recent dialog Robolectric tracked, then runs the main looper so
     * callbacks posted by the click reach the listener.
     */
    private static void answerExitDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    @Test
    public void umengGetsTheGamesEventsOnlyWithAKeyAndAChannel() throws Exception {
        appInit(null);
        Game game = gameInit();
        Dayz.getInstance().onResume();
        Dayz.getInstance().uMengReport("level_up", Map.of("level", 3));
        Dayz.getInstance().uMengReport("shop_open", null);
        UMengSDK.sdk().uploadException("save", new IllegalStateException("disk full"));
        Dayz.getInstance().onPause();
        UMengSDK.sdk().killApplication(game);
        // The list fixes the full call order: logging off, preInit and init with the test key and
        // channel, page collection, then the game's calls. A report with a property map goes to
        // onEventObject, and one with null goes to onEvent.
        assertEquals(List.of("setLogEnabled false", "preInit test_key example_channel", "init test_key example_channel 1",
                "setPageCollectionMode AUTO", "onResume Game", "onEventObject level_up {level=3}", "onEvent shop_open",
                "generateCustomLog save java.lang.IllegalStateException: disk full", "onPause Game", "onKillProcess"),
                MobclickAgent.records);

        // With no key, Umeng is never initialised and later reports are dropped.
        config.umengKey = null;
        MobclickAgent.records.clear();
        appInit(null);
        gameInit();
        Dayz.getInstance().uMengReport("level_up", Map.of("level", 4));
        assertTrue(MobclickAgent.records.isEmpty());
    }

    @Test
    public void onDestroyDestroysEveryPreloadedAd() throws Exception {
        appInit(AppInitTest.PLAN);
        gameInit();
        Dayz.getInstance().onDestroy();
        int destroyed = 0;
        // allAds maps each registered placement to its holder; the instanceof chain reaches the
        // SDK object inside each holder type, and anything else is taken to be a TemplateAdHolder.
        for (Object ad : AdProxy.allAds().values()) {
            boolean gone = ad instanceof XiaomiInterstitialAd ? ((XiaomiInterstitialAd) ad).interstitialAd.destroyed
                    : ad instanceof RewardedAdHolder ? ((RewardedAdHolder) ad).rewardVideoAd.destroyed
                    : ad instanceof BannerAdHolder ? ((BannerAdHolder) ad).bannerAd.destroyed
                    : ((TemplateAdHolder) ad).templateAd.destroyed;
            assertTrue(gone);
            destroyed++;
        }
        // Matches the placements that AppInitTest.PLAN registers, and keeps an empty map from
        // passing the loop with nothing checked.
        assertEquals(7, destroyed);
    }
}
