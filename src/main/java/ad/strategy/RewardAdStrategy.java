/*
 * Shows a reward ad by walking rewardPlan's placements in order: tryPlacement skips closed or
 * blank entries and shows the first usable one with adListener, whose failure callback advances
 * index and retries. Past the end of the list it falls back to the configured default reward
 * placement, or reports failure if that placement was already in the list and open. rewardPlan and
 * listener must be set before tryPlacement, and once exhausted is true, later failures go straight
 * to listener.
 */
package ad.strategy;

import android.text.TextUtils;

import adcontroller.RewardAdManager;
import app.common.StringUtils;
import com.evrimex.core.data.Constants;
import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.interf.IOVMConfig;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanRewardBean;
import com.evrimex.core.util.common.ZyLog;

import java.util.List;

/**
 * 激励适配器
 */
public final class RewardAdStrategy {
    public OvmPlanRewardBean rewardPlan;
    public IOVMADListener listener;

    public int index = 0;
    public boolean exhausted;

    public RewardAdStrategy() {
    }

    public static final class Instance {
        public static final RewardAdStrategy INSTANCE = new RewardAdStrategy();
    }

    /**
     * 依次加载激励广告，一个展示成功后就不在尝试剩余广告位
     */
    public void tryPlacement(int index) {
        List<OvmAdInfo> adInfoList = rewardPlan.getOvmAdInfoList();
        // Reached once every entry has been tried or skipped, e.g. index 3 on a three-item list.
        if (index >= adInfoList.size()) {
            //兜底广告位已在列表中且处于打开状态时，说明已经尝试过
            boolean allFailed = false;
            IOVMConfig config = SdkConfig.get().getConfig();
            for (OvmAdInfo adInfo : adInfoList) {
                if (TextUtils.equals(adInfo.getPlacementId(), config.getDefaultRewardId()) && adInfo.getState() == 1) {
                    allFailed = true;
                    break;
                }
            }
            //否则播放兜底广告
            if (allFailed) {
                exhausted = true;
                listener.onAdFail(Constants.ERR_CODE, "RewardAdStrategy#all placementId failed");
            } else {
                exhausted = true;
                // The fallback is shown with the caller's listener directly, so its failure does
                // not come back through adListener for another retry.
                RewardAdManager.SingletonHolder.INSTANCE.showRewardAd(config.getDefaultRewardId(), listener);
            }
            return;
        }
        OvmAdInfo info = adInfoList.get(index);
        // State 0 or an empty placement id skips the entry; the recursive call also stores the new
        // position in the index field.
        if (info.getState() == 0 || StringUtils.isEmpty(info.getPlacementId())) {
            //当前广告位关闭，则尝试下一个
            tryPlacement(this.index = (index + 1));
            return;
        }
        RewardAdManager.SingletonHolder.INSTANCE.showRewardAd(info.getPlacementId(), adListener);
    }

    public final IOVMADListener adListener = new IOVMADListener() {
        @Override
        public void onAdFail(int code, String msg) {
            ZyLog.showError("RewardAdStrategy#onAdFail code:" + code + ";msg:" + msg);
            // A repeated-request error stops the loop and leaves adShowing untouched; any other
            // error clears adShowing before the retry decision.
            if (code == Constants.ERR_CODE_REPEAT) {
                //重复请求的报错，终止循环，并回调播放失败
                exhausted = true;
            } else {
                RewardAdManager.SingletonHolder.INSTANCE.adShowing = false;
            }
            if (exhausted) {
                listener.onAdFail(code, msg);
                return;
            }
            // This code is passed to the caller at once, with no retry on the next placement.
            if (code == 11259615) {
                listener.onAdFail(code, msg);
                return;
            }
            tryPlacement(++RewardAdStrategy.this.index);
        }

        @Override
        public void onAdShow() {
            RewardAdStrategy.this.listener.onAdShow();
            RewardAdManager.SingletonHolder.INSTANCE.adShowing = true;
        }

        @Override
        public void onAdClose() {
            RewardAdStrategy.this.listener.onAdClose();
            RewardAdManager.SingletonHolder.INSTANCE.adShowing = false;
        }
    };
}
