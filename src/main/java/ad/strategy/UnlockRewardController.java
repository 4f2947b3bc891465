/*
 * Unlocks content after the user watches requiredCount reward ads, keeping the watched count
 * encrypted in SecurePrefs under progressKey. start stores the arguments and runs checkProgress on
 * the UI thread. The dialog's confirm button and the single-ad case both show the default reward
 * ad with adListener, and every ad close calls onAdWatched, which bumps the count and either
 * unlocks or shows the dialog again. activityRef must hold a live Activity before start is called.
 */
package ad.strategy;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import adcontroller.RewardAdManager;
import app.common.StringUtils;
import app.dialog.CancelThenClickListener;
import app.dialog.DismissThenClickListener;
import app.dialog.SimpleDialog;
import app.secure.AesDecryptor;
import app.secure.SecurePrefs;
import clickspan.ScreenUtils;
import com.evrimex.base.R;
import com.evrimex.core.data.Constants;
import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.interf.SingleClickListener;
import com.evrimex.core.interf.listener.IUnlockRewardListener;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.interf.IOVMConfig;
import com.evrimex.core.util.common.ZyLog;

import java.lang.ref.WeakReference;

public final class UnlockRewardController {
    public String progressKey;
    public int requiredCount;
    public WeakReference<Activity> activityRef;
    public IUnlockRewardListener rewardCallback;

    //单例持有类
    public static final class InstanceHolder {
        public static final UnlockRewardController INSTANCE = new UnlockRewardController();
    }

    public void showUnlockDialog() {
        String encVal = SecurePrefs.preferences.getString(progressKey, null);
        // A missing key counts as zero ads watched.
        int current = encVal == null ? 0 : Integer.parseInt(AesDecryptor.decrypt(encVal));
        Context context = activityRef.get();
        SimpleDialog.Params p = new SimpleDialog.Params(context);
        // Shows progress as watched over required, e.g. "2/3".
        p.title = current + "/" + requiredCount;
        p.confirmListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IOVMConfig config = SdkConfig.get().getConfig();
                RewardAdManager.SingletonHolder.INSTANCE.showRewardAd(config.getDefaultRewardId(), adListener);
            }
        };
        p.cancelListener = new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                rewardCallback.onUnlockFailed(Constants.ERR_CODE, "用户取消观看");
            }
        };

        SimpleDialog dialog = new SimpleDialog(context, R.style.dialog_zy_common_style);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_zy_unlock_game_reward, null);
        TextView tvTitle = rootView.findViewById(R.id.tv_pr_per);
        if (StringUtils.isNotEmpty(p.title)) {
            tvTitle.setText(p.title);
        }
        rootView.findViewById(R.id.iv_pr_close).setOnClickListener(new CancelThenClickListener(p, dialog));
        rootView.setOnClickListener(new DismissThenClickListener(p, dialog));
        dialog.setContentView(rootView);
        // Back presses and outside touches leave the dialog open, so it is closed through the
        // views' click listeners.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window w = dialog.getWindow();
        // Without a window the dialog is not shown and neither unlock callback fires.
        if (w == null) {
            ZyLog.showError("Can't show dialog, Window get null.");
            return;
        }
        WindowManager.LayoutParams lp = w.getAttributes();

        // When getGameIsShu is true, size comes from the screen's short side at 90% by 62%, e.g.
        // 1080 gives 972 by 669.
        if (SdkConfig.get().getConfig().getGameIsShu()) {
            lp.width = (int) (ScreenUtils.getShortSide(activityRef.get()) * 0.9);
            lp.height = (int) (ScreenUtils.getShortSide(activityRef.get()) * 0.62);
        } else {
            // Otherwise size comes from the long side at 90% wide and 0.9 × 0.67 ≈ 60% high, e.g.
            // 1920 gives 1728 by 1157.
            lp.width = (int) (ScreenUtils.getLongSide(activityRef.get()) * 0.9);
            lp.height = (int) (ScreenUtils.getLongSide(activityRef.get()) * 0.9 * 0.67);
        }

        w.setAttributes(lp);
        dialog.show();
    }

    public void start(String progressKey, int requiredCount, IUnlockRewardListener callback) {
        this.progressKey = progressKey;
        this.requiredCount = requiredCount;
        this.rewardCallback = callback;
        activityRef.get().runOnUiThread(this::checkProgress);
    }

    public void checkProgress() {
        // A zero or negative count unlocks at once without reading or clearing stored progress.
        if (requiredCount < 1) {
            rewardCallback.onUnlockReward(progressKey);
            return;
        }
        if (requiredCount == 1) {
            //只需要看一次广告即可完成
            IOVMConfig config = SdkConfig.get().getConfig();
            // A single required ad skips the dialog; its close runs onAdWatched, where a count of
            // 1 already meets the requirement.
            RewardAdManager.SingletonHolder.INSTANCE.showRewardAd(config.getDefaultRewardId(), adListener);
            return;
        }
        String encVal = SecurePrefs.preferences.getString(progressKey, null);
        int current = encVal == null ? 0 : Integer.parseInt(AesDecryptor.decrypt(encVal));
        // Progress that is already complete, e.g. 3 of 3, clears the key and unlocks without
        // showing an ad.
        if (current >= requiredCount) {
            //如果已看的广告数已经满足解锁条件则解锁
            SecurePrefs.removeKey(progressKey);
            rewardCallback.onUnlockReward(progressKey);
            return;
        }
        showUnlockDialog();
    }

    public void onAdWatched() {
        String encVal = SecurePrefs.preferences.getString(progressKey, null);
        int current = encVal == null ? 0 : Integer.parseInt(AesDecryptor.decrypt(encVal));
        current++;
        // Stored as an encrypted decimal string so the decrypt-and-parse reads above round-trip;
        // e.g. with 3 required, a stored 2 becomes 3 and unlocks.
        SecurePrefs.putEncrypted(progressKey, current);
        if (current >= requiredCount) {
            //如果已看的广告数已经满足解锁条件则解锁
            SecurePrefs.removeKey(progressKey);
            rewardCallback.onUnlockReward(progressKey);
            return;
        }
        //如果还没解锁完，弹出对话框，提示还需要看多少广告
        activityRef.get().runOnUiThread(this::showUnlockDialog);
    }

    public final IOVMADListener adListener = new IOVMADListener() {
        @Override
        public void onAdFail(int code, String msg) {
            // The ad's own code is replaced by Constants.ERR_CODE; only the message is forwarded.
            rewardCallback.onUnlockFailed(Constants.ERR_CODE, msg);
        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdClose() {
            // Every close counts as one watched ad.
            onAdWatched();
        }
    };
}
