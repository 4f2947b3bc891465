/*
 * Picks a banner placement from the first server banner plan and loads it, moving to another
 * placement each time one fails. showBanner checks the plan's switch and city lock, stores the
 * plan and the caller's listener, resets progress, then either queues every placement for random
 * picks (when all share one sort) or walks them in list order through adIndex. Each placement is
 * loaded with adListener, whose onAdFail picks the next one; once the entries run out, the
 * configured default banner id is loaded with the caller's listener, unless the plan already holds
 * that id with state 1. All progress lives in one shared instance.
 */
package ad.strategy;

import android.text.TextUtils;

import com.evrimex.core.data.Constants;
import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.interf.IOVMConfig;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanBannerBean;
import com.evrimex.core.ovm.model.ServerAdConfig;
import com.evrimex.core.proxy.AdProxy;
import com.evrimex.core.util.common.ZyLog;

import adcontroller.RewardAdManager;
import landaLor.BannerAd2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class BannerStrategy {

    /**
     * Position in the plan's placement list for ordered plans; showBanner sets it to 0 and each
     * failure reported to adListener raises it by one.
     */
    public int adIndex = 0;

    /**
     * Plan of the current run; adListener and showNextAd read it without checks, so showBanner
     * must assign it before either runs.
     */
    public OvmPlanBannerBean planBean;

    /**
     * Caller's listener; it gets the close and show events forwarded by adListener, plus the final
     * failure or the default banner's outcome.
     */
    public IOVMADListener listener;

    /**
     * Untyped list of OvmAdInfo entries not yet tried in same-sort mode; showNextAd removes each
     * entry as it picks it.
     */
    public final ArrayList pendingAds = new ArrayList();

    // 单个广告位的回调，失败时切换到下一个广告位
    public final IOVMADListener adListener = new IOVMADListener() {

        @Override
        public void onAdClose() {
            if (pendingAds != null) {
                pendingAds.clear();
            }
            listener.onAdClose();
        }

        @Override
        public void onAdFail(int code, String msg) {
            ZyLog.showError("BannerStrategy#onAdFail code:" + code + ";msg:" + msg);
            //同一排序时，加载失败后随机播放下一个
            if (planBean.isAllSameSort()) {
                showNextAd();
            } else {
                adIndex += 1;
                final OvmAdInfo adInfo;
                List<OvmAdInfo> ovmAdInfoList = planBean.getOvmAdInfoList();
                // With three placements, failures at indexes 0, 1 and 2 raise adIndex to 3, which
                // equals the size, so this fallback runs.
                if (adIndex >= ovmAdInfoList.size()) {
                    //板块播放完了，不再进度下一块板块，直接默认广告
                    final IOVMConfig iovmConfig = SdkConfig.get().getConfig();
                    boolean hasCheckOk = false;
                    // A default id listed in the plan with state 1 counts as already tried, so the
                    // run ends with a failure instead of loading it a second time.
                    for (OvmAdInfo info : ovmAdInfoList) {
                        if (TextUtils.equals(info.getPlacementId(), iovmConfig.getDefaultBannerId()) && info.getState() == 1) {
                            hasCheckOk = true;//找到相同ok
                            break;
                        }
                    }

                    if (hasCheckOk) {
                        listener.onAdFail(Constants.ERR_CODE, "BannerStrategy#all placementId failed"); //默认广告配置了自己，所有广告都失败过
                    } else {
                        // The default is loaded with the caller's listener rather than adListener,
                        // so its failure goes straight to the caller and does not restart the
                        // fallback chain.
                        showBannerAd(listener, iovmConfig.getDefaultBannerId());
                    }
                    return;
                }

                adInfo = ovmAdInfoList.get(adIndex);
                showBannerAd(adListener, adInfo.getPlacementId());
            }
        }

        @Override
        public void onAdShow() {
            listener.onAdShow();
        }
    };

    public final void showNextAd() {
        //如果数组是空的，说明已经播放过全部
        if (pendingAds.size() == 0) {

            // An empty queue means every queued entry has been tried; the same default-banner rule
            // as in ordered mode applies.
            List<OvmAdInfo> ovmAdInfoList = planBean.getOvmAdInfoList();
            final IOVMConfig iovmConfig = SdkConfig.get().getConfig();
            boolean hasCheckOk = false;
            for (OvmAdInfo info : ovmAdInfoList) {
                if (TextUtils.equals(info.getPlacementId(), iovmConfig.getDefaultBannerId()) && info.getState() == 1) {
                    hasCheckOk = true;//找到相同ok
                    break;
                }
            }

            if (hasCheckOk) {
                listener.onAdFail(Constants.ERR_CODE, "BannerStrategy#all placementId failed"); //默认广告配置了自己，所有广告都失败过
            } else {
                showBannerAd(listener, iovmConfig.getDefaultBannerId());
            }
            return;
        }


        //随机播放一个
        int randomNum = new Random().nextInt(pendingAds.size());
        final OvmAdInfo adInfo = (OvmAdInfo) pendingAds.get(randomNum);
        // Removing the picked entry means that, if it fails, the next call draws only from the
        // entries that remain.
        pendingAds.remove(adInfo);

        showBannerAd(adListener, adInfo.getPlacementId());
    }

    public final void showBanner(IOVMADListener listener) {
        List<OvmPlanBannerBean> planBannerBeanList = ServerAdConfig.getConfig().getOvmPlanBanner();
        // Only the first plan is used; an empty list gives null, which leads to the configured
        // default banner.
        OvmPlanBannerBean planBannerBean = planBannerBeanList.isEmpty() ? null : planBannerBeanList.get(0);
        if (planBannerBean == null) {
            final IOVMConfig iovmConfig = SdkConfig.get().getConfig();
            //走配置的默认
            showBannerAd(listener, iovmConfig.getDefaultBannerId());
            return;
        }
        // A plan_state of 0 turns the plan off, so nothing is loaded and the caller gets the
        // failure.
        if (planBannerBean.getPlan_state() == 0) {
            listener.onAdFail(Constants.ERR_CODE, "Strategy status is close.do not show ad");
            return;
        }

        // Ads are blocked only when the plan asks for the city lock and the manager reports that
        // the city is locked.
        if (planBannerBean.getLock_city() == 1 && RewardAdManager.SingletonHolder.INSTANCE.isCityLocked()) {
            listener.onAdFail(Constants.ERR_CODE, "Lock city.do not show ad");
            return;
        }

        this.planBean = planBannerBean;
        this.listener = listener;
        // Each run starts from the plan's first placement and a fresh queue.
        this.adIndex = 0;
        // Progress from an earlier run is cleared so that a new run never continues an old queue
        // or index.
        pendingAds.clear();

        //同一排序时建立队列，随机播放
        if (planBean.isAllSameSort()) {
            pendingAds.addAll(planBean.getOvmAdInfoList());
            showNextAd();
        } else {
            //按顺序播放当前广告位
            final OvmAdInfo adInfo;
            List<OvmAdInfo> ovmAdInfoList = planBean.getOvmAdInfoList();

            // Only an empty placement list can reach this branch, since adIndex is 0 here; it goes
            // straight to the default-banner check.
            if (adIndex >= ovmAdInfoList.size()) {
                //板块播放完了，不再进度下一块板块，直接默认广告
                final IOVMConfig iovmConfig = SdkConfig.get().getConfig();
                boolean hasCheckOk = false;
                for (OvmAdInfo info : ovmAdInfoList) {
                    if (TextUtils.equals(info.getPlacementId(), iovmConfig.getDefaultBannerId()) && info.getState() == 1) {
                        hasCheckOk = true;//找到相同ok
                        break;
                    }
                }

                if (hasCheckOk) {
                    listener.onAdFail(Constants.ERR_CODE, "BannerStrategy#all placementId failed"); //默认广告配置了自己，所有广告都失败过
                } else {
                    showBannerAd(listener, iovmConfig.getDefaultBannerId());
                }
                return;
            }

            adInfo = ovmAdInfoList.get(adIndex);
            showBannerAd(adListener, adInfo.getPlacementId());
        }
    }

    // 通过 RewardAdManager 展示指定广告位的横幅
    private static void showBannerAd(IOVMADListener listener, String placementId) {
        RewardAdManager manager = RewardAdManager.SingletonHolder.INSTANCE;
        // Without a listener there is nobody to report to, so the request is only logged.
        if (listener == null) {
            ZyLog.showError("OVMManager#showInterAD iGameVideoListener is null.");
            return;
        }
        // The placement id is looked up through AdProxy; a null result is reported as a failure,
        // which makes adListener move on to the next entry.
        BannerAd2 bannerAd = (BannerAd2) AdProxy.getAdImpl(placementId);
        if (bannerAd == null) {
            listener.onAdFail(Constants.ERR_CODE, "OVMManager#showBanner banner is null.");
            return;
        }
        // The manager records the placement being loaded before the load starts, using the
        // manager's shared bannerConfig.
        manager.bannerId = placementId;
        bannerAd.load(manager.bannerConfig, listener);
    }

    /**
     * Holds the single shared instance; showBanner resets adIndex and pendingAds for each run.
     */
    public static final class SingletonHolder {
        public static final BannerStrategy instance = new BannerStrategy();
    }

}
