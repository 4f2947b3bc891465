/*
 * Drives the example app end to end under Robolectric. main starts the plan server on the folder
 * named by the first argument, plus the city server, runs the single play test through JUnit, then
 * stops both servers. It prints any failure traces and exits 0 or 1. play waits for the library's
 * background plan and city lookups. It then walks through the splash consent, the game screen, a
 * rewarded video, the city-locked revive, a two-video unlock and a late interstitial, printing
 * each step.
 */
package com.evrimex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrimex.base.R;
import com.evrimex.core.ovm.model.ServerAdConfig;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import app.secure.CityHolder;
import cityserver.CityServer;
import floatball.FloatBallManager;
import planserver.PlanServer;

/**
 * Runs the example game under Robolectric against the stand-in plan and city servers, doing what a
 * player would: agree to the privacy policy, wait, tap the game's buttons, watch and close the ads.
 * Usage: RunExample <plan folder>
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class RunExample {
    /**
     * Set when the class loads, before main starts the servers, so the final wait is measured from
     * the very start of the run.
     */
    private static final long STARTED = System.currentTimeMillis();

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.logging", "stdout");
        HttpServer server = PlanServer.start(18790, new File(args[0]));
        // the player's address is in 上海, one of the cities where plans with lock_city 1 stay off
        HttpServer cityServer = CityServer.start(Map.of("127.0.0.1", "上海"));
        Result result = JUnitCore.runClasses(RunExample.class);
        server.stop(0);
        cityServer.stop(0);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.out.println(result.wasSuccessful() ? "example finished" : "example failed");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        // The plan request runs on the library's own thread: give it a moment, as the splash does.
        for (int i = 0; i < 50 && ServerAdConfig.getConfig().getOvmPlanInter().isEmpty(); i++) {
            // Polls up to 50 times at 100 ms, about 5 s, until the interstitial plan list fills.
            // If it never does, the run goes on and prints zero plans.
            Thread.sleep(100);
        }
        ServerAdConfig plan = ServerAdConfig.getConfig();
        System.out.println("== ad plan: " + plan.getOvmPlanBanner().size() + " banner, " + plan.getOvmPlanInter().size()
                + " interstitial, " + plan.getOvmPlanReward().size() + " reward plan(s)");
        // Same bounded wait of about 5 s for the city that appInit looks up. If the lookup never
        // answers, null is printed.
        for (int i = 0; i < 50 && CityHolder.Holder.instance.city == null; i++) {
            Thread.sleep(100);
        }
        System.out.println("== the player's city, found by appInit: " + CityHolder.Holder.instance.city);

        System.out.println("== splash");
        ExampleSplashActivity splash = Robolectric.buildActivity(ExampleSplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("consent dialog: " + text(consent, R.id.tv_zy_cd_title) + " / "
                + text(consent, R.id.tv_zy_cd_cancel) + " / " + text(consent, R.id.tv_zy_cd_ok));
        // Agreeing, then advancing the main looper by 3 s, lets work the splash posted after the
        // click run before the started Intent is read.
        consent.findViewById(R.id.tv_zy_cd_ok).performClick();
        idle(3);
        // The Intent the splash passed to startActivity in startMain. The game Activity is built
        // from it.
        Intent next = shadowOf(splash).getNextStartedActivity();

        System.out.println("== game");
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class, next).setup().get();
        ViewGroup container = (ViewGroup) game.findViewById(android.R.id.content);
        // The content view's child 0 is bannerContainer. Its child 0 is the button column, so
        // child 1 is the banner the library added.
        View banner = ((ViewGroup) container.getChildAt(0)).getChildAt(1);
        System.out.println("banner frame in the game's container: " + (banner != null) + ", height " + banner.getLayoutParams().height + " px");
        System.out.println("floating ball after login: " + FloatBallManager.Holder.instance.shown);

        System.out.println("== interstitial right after start");
        game.videoButton.performClick();

        System.out.println("== rewarded video, watched to the end");
        game.rewardButton.performClick();
        // The rewarded video stays in RewardVideoAd.showing until finish(true) ends it as watched.
        // The 2 s of idle lets the close callbacks run.
        RewardVideoAd.showing.finish(true);
        idle(2);

        System.out.println("== revive: its plan is locked in the player's city");
        // No finish call follows. With the revive plan locked in the player's city, the listener
        // gets a failure instead of a video opening.
        game.reviveButton.performClick();

        System.out.println("== unlock the sword with two videos");
        game.unlockButton.performClick();
        // Each round prints the newest dialog's tv_pr_per text and clicks that view's parent to
        // start a video. It then finishes the video and idles so the next dialog appears.
        for (int video = 1; video <= 2; video++) {
            Dialog unlock = ShadowDialog.getLatestDialog();
            System.out.println("unlock dialog shows " + text(unlock, R.id.tv_pr_per));
            ((View) unlock.findViewById(R.id.tv_pr_per).getParent()).performClick();
            RewardVideoAd.showing.finish(true);
            idle(2);
        }

        // Waits until 31 s after class load; Math.max clamps an overrun to 0. For example, 12 s
        // in, it sleeps 19 s.
        long wait = STARTED + 31_000 - System.currentTimeMillis();
        System.out.println("== the player plays on for " + Math.max(wait, 0) / 1000 + " s; then an interstitial");
        Thread.sleep(Math.max(wait, 0));
        game.videoButton.performClick();
        // Closing the interstitial lets its close callback reach the printing listener during the
        // final idle.
        InterstitialAd.showing.close();
        idle(1);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
