/*
 * Tests rewarded video: showGameReward driven by a plan, with fallback to the default reward, and
 * playADAndUnlockReward, which needs a set number of watched videos per item and shows a progress
 * dialog between them. Per-item progress is kept in SecurePrefs, wired by the @Before to an app
 * SharedPreferences file, and the stored value is not the plain count. finish(true) on
 * RewardVideoAd.showing acts as a full watch and finish(false) as a skip.
 */
package com.evrimex.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrimex.base.R;
import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.interf.listener.IUnlockRewardListener;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.secure.SecurePrefs;

public class RewardTest extends AdTestSupport {

    /**
     * coins is open; closed has plan_state 0 and is refused.
     */
    static final String PLANS = """
            {"OvmPlanReward": [
             {"plan_name": "coins", "plan_state": 1, "reward_id": "reward_a", "reward_state": 1},
             {"plan_name": "closed", "plan_state": 0, "reward_id": "reward_a", "reward_state": 1}]}
            """;

    final List<String> unlocks = new ArrayList<>();
    /**
     * Records outcomes in order; a failure keeps only its message.
     */
    final IUnlockRewardListener unlockListener = new IUnlockRewardListener() {
        public void onUnlockReward(String gameItemId) {
            unlocks.add("unlocked " + gameItemId);
        }

        public void onUnlockFailed(int code, String msg) {
            unlocks.add("failed " + msg);
        }
    };

    @Before
    public void progressStore() {
        // the splash screen sets this store up
        SecurePrefs.preferences = RuntimeEnvironment.getApplication().getSharedPreferences("AboutSp", Context.MODE_PRIVATE);
    }

    @Test
    public void aWatchedVideoClosesASkippedOneFails() throws Exception {
        appInit(PLANS);
        // isReadyAdReward stays false until gameInit preloads reward_a.
        assertFalse(Dayz.getInstance().isReadyAdReward());
        gameInit();
        assertTrue(Dayz.getInstance().isReadyAdReward());

        Recorder recorder = new Recorder();
        Dayz.getInstance().showGameReward("coins", recorder);
        RewardVideoAd.showing.finish(true);
        idle(1);
        Dayz.getInstance().showGameReward("coins", recorder);
        RewardVideoAd.showing.finish(false);
        // A full watch reports show then close; a skip reports a failure whose message is "skip".
        assertEquals(List.of("show", "close", "show", "fail 11259615 skip"), recorder.events);
    }

    @Test
    public void noPlanAClosedPlanAndAFailedPlacement() throws Exception {
        // Set before appInit so reward_a has nothing loaded when the plan runs.
        MimoSdk.unfilled.add("reward_a");
        appInit(PLANS);
        gameInit();
        Recorder recorder = new Recorder();
        Dayz.getInstance().showGameReward("closed", recorder);
        assertEquals(List.of("fail -1 Strategy status is close.do not show ad"), recorder.events);

        // reward_a has nothing loaded: the default reward shows instead
        Dayz.getInstance().showGameReward("coins", recorder);
        RewardVideoAd.showing.finish(true);
        idle(1);
        // no plan of that name: the default reward, reported through the strategy
        Dayz.getInstance().showGameReward("no such plan", recorder);
        RewardVideoAd.showing.finish(true);
        // The sublist skips the refusal at index 0: the coins fallback and the unknown-plan
        // fallback each give show and close.
        assertEquals(List.of("show", "close", "show", "close"), recorder.events.subList(1, 5));

        // no plan and no ad config from the game: the caller is told
        SdkConfig.get().setConfig(null);
        Recorder unset = new Recorder();
        Dayz.getInstance().showGameReward("no such plan", unset);
        assertEquals(List.of("fail -1 Dayz#showGameReward SdkConfig.get().getConfig() == null"), unset.events);
    }

    @Test
    public void twoVideosUnlockAnItemWithTheProgressDialogBetween() throws Exception {
        appInit(PLANS);
        gameInit();
        Dayz.getInstance().playADAndUnlockReward("sword", 2, unlockListener);
        // The dialog shows watched over needed, starting at 0/2 before any video.
        assertEquals("0/2", progressText());
        tapDialog();
        RewardVideoAd.showing.finish(true);
        assertEquals("1/2", progressText());
        assertTrue(SecurePrefs.preferences.contains("sword"));
        // After one watch the item has a stored entry, and its value is not the plain count "1".
        assertFalse("kept encrypted", "1".equals(SecurePrefs.preferences.getString("sword", null)));
        idle(1);
        tapDialog();
        RewardVideoAd.showing.finish(true);
        assertEquals(List.of("unlocked sword"), unlocks);
        // Reaching the count unlocks the item and removes its progress entry.
        assertFalse(SecurePrefs.preferences.contains("sword"));
    }

    @Test
    public void noCountUnlocksAtOnceOneCountTakesOneVideoAndTheCloseIconGivesUp() throws Exception {
        appInit(PLANS);
        gameInit();
        // An empty item id gets no callback at all, and a count of 0 unlocks at once with no
        // video. A count of 1 starts the video without a dialog tap, and the close icon on the axe
        // dialog gives up with a failure.
        Dayz.getInstance().playADAndUnlockReward("", 0, unlockListener);
        Dayz.getInstance().playADAndUnlockReward("shield", 0, unlockListener);
        Dayz.getInstance().playADAndUnlockReward("bow", 1, unlockListener);
        RewardVideoAd.showing.finish(true);
        idle(1);
        Dayz.getInstance().playADAndUnlockReward("axe", 3, unlockListener);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_pr_close).performClick();
        assertEquals(List.of("unlocked shield", "unlocked bow", "failed 用户取消观看"), unlocks);
    }

    private static String progressText() {
        // Reads the watched-over-needed label on the latest dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_pr_per)).getText().toString();
    }

    private static void tapDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((View) dialog.findViewById(R.id.tv_pr_per).getParent()).performClick();
        assertFalse(dialog.isShowing());
    }
}
