/*
 * Picks splash placements from planBean and shows them in the registry's container, moving to
 * another placement whenever one fails. planBean and listener, and for same-sort plans pendingAds,
 * must be filled before showNextAd is called or adListener reports a failure, because both read
 * them without checks. Same-sort plans draw random entries from pendingAds; other plans step
 * through the list with adIndex. When the entries run out, the configured default splash id is
 * shown with the caller's listener, unless the plan already holds that id with state 1.
 */
package ad.strategy;

import android.app.Activity;
import android.text.TextUtils;

import com.evrimex.core.data.Constants;
import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.interf.IOVMConfig;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanSplashBean;
import com.evrimex.core.util.common.ZyLog;

import landaLor.AdProvider;
import app.ads2.AdRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class SplashStrategy {

    /**
     * Ordered-mode position in the plan's list; adListener raises it by one on each failure.
     */
    public int adIndex = 0;

    public OvmPlanSplashBean planBean;

    public IOVMADListener listener;

    /**
     * Untyped queue of OvmAdInfo entries not yet tried for same-sort plans; showNextAd removes
     * each one it picks.
     */
    public final ArrayList pendingAds = new ArrayList();

    // 单个广告位的回调，失败时切换到下一个广告位
    public final IOVMADListener adListener = new IOVMADListener() {

        @Override
        public void onAdClose() {
            // A closed splash ends the run, so the remaining queued entries are dropped.
            if (pendingAds != null) {
                pendingAds.clear();
            }
            listener.onAdClose();
        }

        @Override
        public void onAdFail(int code, String msg) {
            ZyLog.showError("SplashStrategy#onAdFail code:" + code + ";msg:" + msg);
            //同一排序时，加载失败后随机播放下一个
            if (planBean.isAllSameSort()) {
                showNextAd();
            } else {
                adIndex += 1;
                final OvmAdInfo adInfo;
                List<OvmAdInfo> ovmAdInfoList = planBean.getOvmAdInfoList();
                // With two placements, failures at index 0 and 1 push adIndex to 2, equal to the
                // size, so the default-splash check runs.
                if (adIndex >= ovmAdInfoList.size()) {
                    //板块播放完了，不再进度下一块板块，直接默认广告
                    final IOVMConfig iovmConfig = SdkConfig.get().getConfig();
                    boolean hasCheckOk = false;
                    for (OvmAdInfo info : ovmAdInfoList) {
                        // A default id that is in the plan with state 1 counts as already tried,
                        // so the caller gets a failure instead of a repeat attempt.
                        if (TextUtils.equals(info.getPlacementId(), iovmConfig.getDefaultSplashId()) && info.getState() == 1) {
                            hasCheckOk = true;//找到相同ok
                            break;
                        }
                    }

                    if (hasCheckOk) {
                        listener.onAdFail(Constants.ERR_CODE, "SplashStrategy#all placementId failed"); //默认广告配置了自己，所有广告都失败过
                    } else {
                        // The caller's listener is passed here, so a failing default splash ends
                        // the chain.
                        showSplashAd(listener, iovmConfig.getDefaultSplashId());
                    }
                    return;
                }

                adInfo = ovmAdInfoList.get(adIndex);
                showSplashAd(adListener, adInfo.getPlacementId());
            }
        }

        @Override
        public void onAdShow() {
        }
    };

    public final void showNextAd() {
        //如果数组是空的，说明已经播放过全部
        if (pendingAds.size() == 0) {
            List<OvmAdInfo> ovmAdInfoList = planBean.getOvmAdInfoList();

            final IOVMConfig iovmConfig = SdkConfig.get().getConfig();
            boolean hasCheckOk = false;
            for (OvmAdInfo info : ovmAdInfoList) {
                if (TextUtils.equals(info.getPlacementId(), iovmConfig.getDefaultSplashId()) && info.getState() == 1) {
                    hasCheckOk = true;//找到相同ok
                    break;
                }
            }

            if (hasCheckOk) {
                listener.onAdFail(Constants.ERR_CODE, "SplashStrategy#all placementId failed"); //默认广告配置了自己，所有广告都失败过
            } else {
                showSplashAd(listener, iovmConfig.getDefaultSplashId());
            }
            return;
        }


        //随机播放一个
        int randomNum = new Random().nextInt(pendingAds.size());
        final OvmAdInfo adInfo = (OvmAdInfo) pendingAds.get(randomNum);
        pendingAds.remove(adInfo);


        showSplashAd(adListener, adInfo.getPlacementId());
    }

    // 通过 AdRegistry 展示指定广告位的开屏
    private static void showSplashAd(IOVMADListener listener, String placementId) {
        AdRegistry registry = AdRegistry.SingletonHolder.instance;
        if (listener == null) {
            ZyLog.showError("SplashDisplayHelper#loadAndShow listener is null");
            return;
        }
        // An id missing from adMap is reported as a failure, which moves adListener on to the
        // next entry.
        AdProvider splashAd = (AdProvider) registry.adMap.get(placementId);
        if (splashAd == null) {
            listener.onAdFail(Constants.ERR_CODE, "SplashDisplayHelper#loadAndShow splash is null.");
            return;
        }
        Activity activity = registry.activityRef.get();
        // The listener passed in receives the outcome: adListener for plan entries, the caller's
        // listener for the default.
        splashAd.showInContainer(registry.container, listener);
    }

    public static final class SplashStrategyHolder {
        /**
         * One shared instance keeps adIndex, pendingAds and planBean across the calls of a run.
         */
        public static final SplashStrategy instance = new SplashStrategy();
    }

}
