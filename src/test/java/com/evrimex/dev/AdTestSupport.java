/*
 * Once per class, starts the plan server, serving files from a temp folder, and the city server,
 * reading the shared cities map. Before each test it resets every library singleton field and SDK
 * test double that the tests touch. appInit writes or deletes the package's plan file and waits
 * for the background request to answer. gameInit builds a Game and registers it with the library.
 */
package com.evrimex.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.data.SdkOptional;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.model.ServerAdConfig;
import com.evrimex.dev.config.XMAdConfig;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.sun.net.httpserver.HttpServer;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.strategy.UnlockRewardController;
import adcontroller.AdController;
import adcontroller.RewardAdManager;
import app.dialog.PolicyDialogFragment;
import app.secure.CityHolder;
import cityserver.CityServer;
import floatball.FloatBallManager;
import planserver.PlanServer;

/**
 * The game's side for the tests: its config, a game activity with a banner container, the stub
 * plan and city servers, and a listener that records what it is told. The library keeps its state
 * in singletons, which live as long as the test JVM, so each test starts from a clean state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestSupport {
    // the package of the example manifest the tests run with; its ZY_DOMAIN is 127.0.0.1:18790
    static final String PACKAGE = "com.evrimex.example";
    static HttpServer server;
    static HttpServer cityServer;
    /** The city server's table: client address to city. */
    static final Map<String, String> cities = new ConcurrentHashMap<>();
    /**
     * Temp folder the plan server serves. appInit writes the plan into it as the package name plus
     * .json.
     */
    static File planDir;
    TestConfig config;

    public static final class TestConfig implements XMAdConfig {
        /**
         * Mutable so a test can try another key. cleanState builds a fresh TestConfig, so a change
         * never reaches the next test.
         */
        public String umengKey = "test_key";

        public String getDefaultRewardId() {
            return "reward_default";
        }

        public String getDefaultInterId() {
            return "inter_default";
        }

        public String getDefaultBannerId() {
            return "banner_default";
        }

        public String getDefaultSplashId() {
            return "splash_default";
        }

        public String getUMengKey() {
            return umengKey;
        }

        public boolean getGameIsShu() {
            return true;
        }
    }

    /**
     * Minimal game screen whose bannerContainer frame is its whole content.
     */
    public static class Game extends Activity {
        public FrameLayout bannerContainer;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            bannerContainer = new FrameLayout(this);
            setContentView(bannerContainer);
        }
    }

    public static final class Recorder implements IOVMADListener {
        /**
         * Events in arrival order, as "show", "close" or "fail <code> <msg>", for example "fail -1
         * Lock city.do not show ad".
         */
        public final List<String> events = new ArrayList<>();

        public void onAdShow() {
            events.add("show");
        }

        public void onAdFail(int code, String msg) {
            events.add("fail " + code + " " + msg);
        }

        public void onAdClose() {
            events.add("close");
        }
    }

    @BeforeClass
    public static void startServers() throws Exception {
        // The folder starts empty, so until appInit writes a plan, every plan request is answered
        // with 404.
        planDir = Files.createTempDirectory("plans").toFile();
        server = PlanServer.start(18790, planDir);
        // The tests put into and clear this same map after the server has started, and
        // theCityServerDecidesTheCityLock depends on those changes taking effect.
        cityServer = CityServer.start(cities);
    }

    @AfterClass
    public static void stopServers() {
        server.stop(0);
        cityServer.stop(0);
    }

    @Before
    public void cleanState() {
        config = new TestConfig();
        SdkConfig.get().setConfig(config);
        SdkOptional.get().setConfig(() -> "https://privacy.test/policy.html");
        // The singletons outlive each test, so every Activity reference, showing flag, banner and
        // start time a previous test left is dropped here.
        AdController.InstanceHolder.INSTANCE.activityRef = null;
        RewardAdManager manager = RewardAdManager.SingletonHolder.INSTANCE;
        manager.activityRef = null;
        manager.startTime = 0;
        manager.adShowing = false;
        manager.forceShowing = false;
        manager.bannerConfig = null;
        manager.bannerId = null;
        UnlockRewardController.InstanceHolder.INSTANCE.activityRef = null;
        FloatBallManager ball = FloatBallManager.Holder.instance;
        ball.activityRef = null;
        ball.windowManager = null;
        ball.ballView = null;
        ball.shown = false;
        // Clearing both the cached city and the server's table means a test sees no city unless it
        // puts one.
        CityHolder.Holder.instance.city = null;
        cities.clear();
        PolicyDialogFragment.instance = null;
        MimoSdk.unfilled.clear();
        InterstitialAd.showing = null;
        RewardVideoAd.showing = null;
        BannerAd.showing = null;
        TemplateAd.showing = null;
        SplashAd.showing = null;
        // Login stub back to 0 and analytics records cleared, so assertions on them see only this
        // test.
        MiCommplatform.loginCode = 0;
        MobclickAgent.records.clear();
    }

    /** Serves the plan (none: 404) and runs appInit until the plan request has answered. */
    void appInit(String plan) throws Exception {
        File file = new File(planDir, PACKAGE + ".json");
        // A null plan deletes the file, so the server answers 404, the missing-plan case.
        if (plan == null) {
            file.delete();
        } else {
            Files.writeString(file.toPath(), plan);
        }
        // Cleared first because the wait below reads a non-null splash list as the sign that the
        // plan request has answered. AppInitTest shows a failed or missing plan still leaves
        // empty, non-null lists.
        ServerAdConfig.getConfig().setOvmPlanSplash(null);
        Dayz.getInstance().appInit(RuntimeEnvironment.getApplication());
        // Up to 200 polls of 25 ms, about 5 s. On timeout the caller goes on and its assertions
        // decide.
        for (int i = 0; i < 200 && ServerAdConfig.getConfig().getOvmPlanSplash() == null; i++) {
            Thread.sleep(25);
        }
    }

    Game gameInit() {
        // setup runs create, start and resume, so bannerContainer exists before gameInit.
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        Dayz.getInstance().gameInit(game);
        return game;
    }

    static void idle(long seconds) {
        // Advances the main looper's clock by the given seconds, running the tasks posted to it in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
