/*
 * Checks what gameInit builds from AppInitTest.PLAN: a holder in AdProxy for each enabled
 * placement, a preloaded interstitial and reward, the user's agreement passed to the game center,
 * Umeng init, and the float ball shown after login. Later tests drive the ball and its menu with
 * timed idles on the main looper. The menu is added as its own window, so findMenu searches the
 * window manager's root views for it.
 */
package com.evrimex.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.evrimex.base.R;
import com.evrimex.core.data.SdkOptional;
import com.evrimex.core.proxy.AdProxy;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;

import app.ads.BannerAdHolder;
import app.ads.RewardedAdHolder;
import app.ads.TemplateAdHolder;
import app.ads.XiaomiInterstitialAd;
import app.dialog.PolicyDialogFragment;
import app.floatmenu.BallView;
import app.floatmenu.FloatMenuView;
import app.floatmenu.MenuItemView;
import app.visibility.VisibilityState;
import floatball.FloatBallManager;

public class GameInitTest extends AdTestSupport {

    @Test
    public void gameInitRegistersThePlanPreloadsAndShowsTheBallAfterLogin() throws Exception {
        appInit(AppInitTest.PLAN);
        // Nothing is preloaded before gameInit, so no video is ready yet.
        assertFalse(Dayz.getInstance().isReadyAdVideo());

        Game game = gameInit();

        assertTrue(AdProxy.getAdImpl("banner_a") instanceof BannerAdHolder);
        assertTrue(AdProxy.getAdImpl("reward_a") instanceof RewardedAdHolder);
        assertTrue(AdProxy.getAdImpl("inter_a") instanceof XiaomiInterstitialAd);
        assertTrue(AdProxy.getAdImpl("template_a") instanceof TemplateAdHolder);
        // inter_off is disabled in the plan, so it gets no holder.
        assertNull("a disabled placement is not registered", AdProxy.getAdImpl("inter_off"));
        assertTrue(((XiaomiInterstitialAd) AdProxy.getAdImpl("inter_a")).adReady);
        assertTrue(Dayz.getInstance().isReadyAdVideo());
        assertTrue(MiCommplatform.getInstance().userAgreed);
        assertTrue(MobclickAgent.records.contains("init test_key example_channel 1"));

        BallView ball = FloatBallManager.Holder.instance.ballView;
        // The ball attaches only once the looper has run, hence the idle before the check.
        idle(1);
        assertTrue(ball.isAttachedToWindow());
        assertEquals(game, ball.getContext());
    }

    @Test
    public void theBallHalfHidesAndItsMenuOpensThePrivacyPolicy() throws Exception {
        appInit(AppInitTest.PLAN);
        Game game = gameInit();
        BallView ball = FloatBallManager.Holder.instance.ballView;
        // After four seconds untouched the ball moves to its half-hidden state.
        idle(4);
        assertEquals(VisibilityState.HALF_VISIBLE, ball.state);

        // A tap removes the ball window and adds the menu window.
        ball.performClick();
        idle(0);
        assertFalse(ball.isAttachedToWindow());
        FloatMenuView menu = findMenu(game);
        assertTrue(menu.isAttachedToWindow());
        // the logo comes first on the left side, then the 隐私政策 item
        MenuItemView item = (MenuItemView) menu.getChildAt(1);
        assertEquals("隐私政策", item.label.getText().toString());

        item.performClick();
        // Picking the item closes the menu, brings the ball back fully visible and opens the
        // policy page with the configured URL.
        idle(1);
        assertFalse(menu.isAttachedToWindow());
        assertTrue(ball.isAttachedToWindow());
        assertEquals(VisibilityState.VISIBLE, ball.state);
        View page = PolicyDialogFragment.instance.getDialog().findViewById(R.id.zy_wb);
        assertEquals("https://privacy.test/policy.html", shadowOf((WebView) page).getLastLoadedUrl());
    }

    @Test
    public void theMenuClosesByItselfAfterFiveSeconds() throws Exception {
        appInit(AppInitTest.PLAN);
        Game game = gameInit();
        BallView ball = FloatBallManager.Holder.instance.ballView;
        ball.performClick();
        FloatMenuView menu = findMenu(game);
        // Five seconds with no choice closes the menu on its own and restores the ball.
        idle(5);
        assertFalse(menu.isAttachedToWindow());
        assertTrue(ball.isAttachedToWindow());
    }

    @Test
    public void aRecreatedGameScreenTakesOverTheAdsAndTheBall() throws Exception {
        appInit(AppInitTest.PLAN);
        gameInit();
        // A second gameInit acts as a recreated screen; ads shown afterwards go into its content
        // frame, and the ball manager holds a reference to it.
        Game recreated = gameInit();
        Dayz.getInstance().showGameVideo("level_end", new Recorder());
        idle(2);
        TemplateAdHolder template = (TemplateAdHolder) AdProxy.getAdImpl("template_a");
        assertEquals(recreated.findViewById(android.R.id.content), template.templateContainer.getParent());
        assertEquals(recreated, FloatBallManager.Holder.instance.activityRef.get());
    }

    @Test
    public void withoutAPrivacyUrlTheMenuOpensAnEmptyPolicyPage() throws Exception {
        // An empty privacy URL still lets the menu item open the policy dialog.
        SdkOptional.get().setConfig(() -> "");
        appInit(AppInitTest.PLAN);
        Game game = gameInit();
        FloatBallManager.Holder.instance.ballView.performClick();
        findMenu(game).getChildAt(1).performClick();
        idle(1);
        assertTrue(PolicyDialogFragment.instance.getDialog().isShowing());
    }

    @Test
    public void aFailedLoginShowsNoBall() throws Exception {
        appInit(AppInitTest.PLAN);
        // A login result other than success keeps the ball from being shown.
        MiCommplatform.loginCode = -102;
        gameInit();
        assertFalse(FloatBallManager.Holder.instance.shown);
    }

    /**
     * Robolectric's ShadowWindowManagerImpl lists the views added to the window manager; the first
     * FloatMenuView found is returned, and finding none fails the test.
     */
    private static FloatMenuView findMenu(Game game) {
        for (View root : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(game.getWindowManager())).getViews()) {
            if (root instanceof FloatMenuView) {
                return (FloatMenuView) root;
            }
        }
        throw new AssertionError("no menu in the window");
    }
}
