/*
 * Tests the splash flow in BaseActivity through GameSplash, a subclass whose hooks only log their
 * names in call order. A first launch with a privacy URL shows a consent dialog; agreeing calls
 * enterApp, and startMain follows three seconds later, while later launches skip the dialog. Other
 * tests cover the policy link and its WebView page with an SSL error, the first cancel, and
 * BaseActivity's key and resume handling. The @Before resets the configs and the
 * PolicyDialogFragment singleton so no test sees another's state.
 */
package privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrimex.base.R;
import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.data.SdkOptional;
import com.evrimex.dev.AdTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import app.dialog.PolicyDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Records which hooks BaseActivity calls and in what order, without doing any of their work.
     */
    public static final class GameSplash extends BaseActivity {
        final List<String> calls = new ArrayList<>();

        public void startMain() {
            calls.add("startMain");
        }

        public void initSdk() {
            calls.add("initSdk");
        }

        public void enterApp() {
            calls.add("enterApp");
        }

        public void refresh() {
            calls.add("refresh");
        }
    }

    @Before
    public void configs() {
        SdkConfig.get().setConfig(new AdTestSupport.TestConfig());
        SdkConfig.get().setSoftInformation("著作权人：测试");
        SdkOptional.get().setConfig(() -> "https://privacy.test/policy.html");
        // The policy fragment lives in a static field, so it is cleared to keep one test's page
        // out of the next.
        PolicyDialogFragment.instance = null;
    }

    private static GameSplash launch() {
        // setup drives the activity to resumed and visible, so the consent dialog is already up on
        // return.
        return Robolectric.buildActivity(GameSplash.class).setup().get();
    }

    /**
     * Advances the main looper's clock, running delayed work posted up to that time.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aFirstLaunchAsksForConsentAndAgreeingEntersTheGame() {
        GameSplash splash = launch();
        // no title bar over the splash
        View bar = splash.getWindow().getDecorView().findViewById(
                splash.getResources().getIdentifier("action_bar_container", "id", "android"));
        // The action bar container is either absent or not shown.
        assertTrue(bar == null || !bar.isShown());
        assertEquals(R.drawable.zy_age_v, shadowOf(splash.bgImage.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.zy_age_16, shadowOf(splash.ageImage.getDrawable()).getCreatedFromResId());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("隐私政策", text(dialog, R.id.tv_zy_cd_title));
        assertEquals("取消", text(dialog, R.id.tv_zy_cd_cancel));
        assertEquals("同意并进入", text(dialog, R.id.tv_zy_cd_ok));
        // initSdk runs at launch, before consent is given.
        assertEquals(List.of("initSdk"), splash.calls);

        dialog.findViewById(R.id.tv_zy_cd_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("initSdk", "enterApp"), splash.calls);
        // startMain comes three seconds after enterApp.
        idle(3);
        assertEquals(List.of("initSdk", "enterApp", "startMain"), splash.calls);

        // the consent is kept: the next launch goes straight in
        ShadowDialog.reset();
        GameSplash next = launch();
        assertNull(ShadowDialog.getLatestDialog());
        idle(3);
        // With consent already kept, the second launch calls enterApp and startMain but not
        // initSdk.
        assertEquals(List.of("enterApp", "startMain"), next.calls);
    }

    @Test
    public void withoutAPrivacyUrlThereIsNoDialog() {
        // An empty URL skips the dialog, and all three hooks run in the same order as after
        // agreeing.
        SdkOptional.get().setConfig(() -> "");
        GameSplash splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        idle(3);
        assertEquals(List.of("initSdk", "enterApp", "startMain"), splash.calls);
    }

    @Test
    public void theLinkOpensThePolicyPageWhoseSslErrorOffersRetryOrCancel() {
        launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView message = consent.findViewById(R.id.tv_zy_cd_text);
        Spanned text = (Spanned) message.getText();
        // The consent message carries a PolicyClickSpan over the bracketed policy title.
        PolicyClickSpan link = text.getSpans(0, text.length(), PolicyClickSpan.class)[0];
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());

        link.onClick(message);
        idle(0);
        Dialog page = PolicyDialogFragment.instance.getDialog();
        WebView webView = page.findViewById(R.id.zy_wb);
        assertEquals("https://privacy.test/policy.html", shadowOf(webView).getLastLoadedUrl());

        List<String> handled = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                handled.add("cancel");
            }
        };
        // An SSL error on the page's client opens a retry dialog; the handler here only records
        // cancel calls.
        shadowOf(webView).getWebViewClient().onReceivedSslError(webView, handler, null);
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("重试", text(retry, R.id.tv_zy_cd_ok));
        retry.findViewById(R.id.tv_zy_cd_cancel).performClick();
        assertFalse(page.isShowing());
        // Cancelling the retry dialog closes the policy page and cancels the SSL handler twice.
        assertEquals(List.of("cancel", "cancel"), handled);

        idle(1);
        // The link opens a fresh page, and that page's close button dismisses it.
        link.onClick(message);
        idle(0);
        Dialog again = PolicyDialogFragment.instance.getDialog();
        again.findViewById(R.id.zy_wb_cls).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void theFirstCancelOnlyWarns() {
        GameSplash splash = launch();
        android.view.View cancel = ShadowDialog.getLatestDialog().findViewById(R.id.tv_zy_cd_cancel);
        cancel.performClick();
        // a repeated tap within a second is dropped (a second real tap would end the process)
        cancel.performClick();
        assertEquals("同意隐私政策后，才能继续游玩哟 (*^_^*)", ShadowToast.getTextOfLatestToast());
        // The first cancel only sets backPressed and warns; the activity keeps running.
        assertTrue(splash.backPressed);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void baseActivitySwallowsBackAndHomeRelaunchesOnASecondResumeAndRefreshes() {
        ActivityController<GameSplash> controller = Robolectric.buildActivity(GameSplash.class).setup();
        GameSplash splash = controller.get();
        // onKeyDown returns true for both back and home, so both keys are consumed.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));

        // With refreshOnResume set, a pause and resume calls refresh and leaves the activity
        // running.
        splash.refreshOnResume = true;
        controller.pause().resume();
        assertEquals("refresh", splash.calls.get(splash.calls.size() - 1));
        assertFalse(splash.isFinishing());

        // A further resume starts GgActivity by class name and finishes this activity.
        splash.onResume();
        Intent relaunch = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.gghelper.boot.GgActivity", relaunch.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
