/*
 * Entry point the host game calls for ads: app and Activity initialization, lifecycle forwarding
 * to UMeng and the timed ads, and requests to show interstitial, reward and banner ads or to exit.
 * State is shared through singletons: appInit fills the providers on RewardAdManager, and gameInit
 * stores the Activity weak references on AdController, RewardAdManager, every timed ad and
 * UnlockRewardController. appInit should run once before gameInit, and gameInit before onResume,
 * onPause, uMengReport and userExit, because those dereference controller.activityRef directly.
 * The show methods reset the forced-ad flag and hand off to the interstitial or reward strategy
 * singletons.
 */
package com.evrimex.dev;

import app.secure.CityFetchCallback;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.evrimex.core.data.BannerConfig;
import com.evrimex.core.data.Constants;
import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.data.UMengSDK;
import com.evrimex.core.interf.listener.IUnlockRewardListener;
import com.evrimex.core.interf.normal.IExitListener;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.interf.IOVMConfig;
import com.evrimex.core.ovm.model.OvmPlanInterBean;
import com.evrimex.core.ovm.model.OvmPlanRewardBean;
import com.evrimex.core.ovm.model.ServerAdConfig;
import com.evrimex.core.proxy.AdProxy;
import com.evrimex.core.util.common.ZyLog;

import ad.strategy.BannerStrategy;
import ad.strategy.InterAdStrategy;
import ad.strategy.RewardAdStrategy;
import ad.strategy.UnlockRewardController;
import ad.strategy.ForceAdController;

import adapi.AdPlanLoader;
import adapi.ExitAdProvider;
import adapi.RewardProvider;
import adapi.TimedAdBase;

import adcontroller.AdController;
import adcontroller.LoginCallback;
import adcontroller.RewardAdManager;

import app.common.StringUtils;
import app.http.RequestParams;

import landaLor.BannerAd2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 广告相关操作入口
 */
public final class Dayz {
    /**
     * Reads the Activity kept by gameInit; before gameInit has run, activityRef is still unset.
     */
    public void onResume() {
        //用于友盟日志系统实现
        AdController controller = AdController.InstanceHolder.INSTANCE;
        UMengSDK.sdk().onResume(controller.activityRef.get());
    }

    public void onPause() {
        //用于友盟日志系统实现
        AdController controller = AdController.InstanceHolder.INSTANCE;
        UMengSDK.sdk().onPause(controller.activityRef.get());
    }

    /**
     * Only calls onPause on each timed ad; entries stay in the AdProxy collection, and every
     * non-null value must be a TimedAdBase or the cast throws.
     */
    public void onDestroy() {
        Map<Object, Object> allAds = AdProxy.allAds();//广告集合
        for (Map.Entry<Object, Object> entry : allAds.entrySet()) {
            TimedAdBase ad = (TimedAdBase) entry.getValue();
            if (ad == null) {
                continue;
            }
            ad.onPause();
        }
    }

    /**
     * 只需要在Application#onCreate方法里面调用一次就行了
     */
    public void appInit(Application application) {
        // A null application returns before the provider lookup, the server config request and the
        // region request.
        if (application == null) {
            ZyLog.showError("Dayz#appInit application is null.");
            return;
        }
        RewardAdManager manager = RewardAdManager.SingletonHolder.INSTANCE;
        if (AdProxy.reflect() == null) {
            ZyLog.showLog("广告集合对象获取失败");
        } else {
            // Providers are looked up only when reflection succeeds; otherwise adPlanLoader and
            // exitAdProvider stay unset, and gameInit skips their init and login.
            manager.adPlanLoader = (AdPlanLoader) AdProxy.getFuncImpl(AdPlanLoader.class);
            manager.exitAdProvider = (ExitAdProvider) AdProxy.getFuncImpl(ExitAdProvider.class);
            manager.rewardProvider = (RewardProvider) AdProxy.getFuncImpl(RewardProvider.class);
            AdPlanLoader adInit = manager.adPlanLoader;//广告初始化对象
            if (adInit != null) {
                // As in gameInit, UMeng starts only when an ad initializer exists.
                UMengSDK.sdk().preInit(application);
                adInit.init(application);
            } else {
                ZyLog.showLog("OVMManager#initApplication mInit is null");
            }
        }
        // The server config request and the region request run whether or not the providers were
        // found. The region request carries empty query parameters and headers, and its response
        // goes to CityFetchCallback.
        ServerAdConfig.request(application.getApplicationContext());
        //请求所在地区信息
        HashMap<String, Object> params = new HashMap<>();
        HashMap<String, String> headers = new HashMap<>();
        RequestParams request = new RequestParams();
        request.path = "https://api.bilibili.com/x/web-interface/zone";
        request.queryParams = params;
        request.headers = headers;
        request.send(new CityFetchCallback());
    }

    /**
     * 只需要在Activity#onCreate方法里面调用一次就行了
     */
    public void gameInit(Activity activity) {
        // A null Activity returns before any weak reference is stored, so the methods that read
        // activityRef stay unusable.
        if (activity == null) {
            ZyLog.showError("Dayz#gameInit activity is null.");
            return;
        }
        AdController controller = AdController.InstanceHolder.INSTANCE; //广告控制器
        // A later gameInit with another Activity (a recreated game screen) replaces the kept one.
        if (controller.activityRef == null || controller.activityRef.get() != activity) {//设置弱引用Activity
            controller.activityRef = new WeakReference<>(activity);
        }
        RewardAdManager manager = RewardAdManager.SingletonHolder.INSTANCE;
        AdPlanLoader adInit = manager.adPlanLoader;//广告初始化对象
        // Only when appInit found an AdPlanLoader; realInit here follows the preInit done in
        // appInit.
        if (adInit != null) {
            UMengSDK.sdk().realInit(activity.getApplicationContext());
            adInit.init(activity);
        }
        //广告集合，定时刷新广告
        Map<Object, Object> allAds = AdProxy.allAds();
        // Read back from the weak reference, normally the Activity just passed; the same object
        // goes to RewardAdManager and to each ad.
        Activity ac = controller.activityRef.get(); //弱引用Activity - 游戏上下文
        if(manager.activityRef==null || manager.activityRef.get() != ac) {
            manager.activityRef = new WeakReference<>(ac);
        }
        // Each timed ad is skipped when it is null, when the Activity is gone, or when SdkConfig
        // has no config; otherwise it gets the Activity, then start and onRefresh run. These
        // checks skip only the ads: the 30 s refresh message below is posted anyway.
        for (Map.Entry<Object, Object> entry : allAds.entrySet()) {
            TimedAdBase ad = (TimedAdBase) entry.getValue();
            if (ad == null) {
                continue;
            }
            if (ac == null) {
                ZyLog.showError("游戏Activity == null,检查传参 ...");
                continue;
            }
            if (SdkConfig.get().getConfig() == null) {
                ZyLog.showLog("SdkConfig.get().getConfig() == null 游戏未设置广告参数");
                continue;
            }
            ad.activityRef = new WeakReference<>(ac);
            ad.start();
            ad.onRefresh();
        }
        //三十秒后发送刷新消息
        controller.refreshHandler.sendEmptyMessageDelayed(1, 30 * 1000);

        UnlockRewardController unlockController = UnlockRewardController.InstanceHolder.INSTANCE;
        if (unlockController.activityRef == null || unlockController.activityRef.get() != activity) {
            unlockController.activityRef = new WeakReference<>(activity);
        }

        //初始化强制广告播放时间。
        ForceAdController forceController = ForceAdController.Instance.INSTANCE;
        // The loop reads this list directly, so ServerAdConfig.getConfig() and its inter plan list
        // must be non-null by now.
        List<OvmPlanInterBean> interList = ServerAdConfig.getConfig().getOvmPlanInter();
        //取第一个开启且间隔大于20秒的插屏计划
        OvmPlanInterBean forcePlan = null;
        // Example: plans [state 1, force 15], [state 0, force 60], [state 1, force 45] pick the
        // third, and message 0 fires after 45 * 1000L = 45,000 ms. The long literal keeps the
        // product in long. A null pick is still stored, replacing any plan kept from an earlier
        // gameInit.
        for (OvmPlanInterBean bean : interList) {
            if (bean.getPlan_state() == 1 && bean.getInter_force() > 20) {
                forcePlan = bean;
                break;
            }
        }
        forceController.interPlan = forcePlan;
        if (forcePlan != null) {
            forceController.handler.sendEmptyMessageDelayed(0, forcePlan.getInter_force() * 1000L);
        }

        //登录
        ExitAdProvider exitProvider = RewardAdManager.SingletonHolder.INSTANCE.exitAdProvider;
        // Login needs the exit provider found in appInit; its result goes to LoginCallback.
        if (exitProvider != null) {
            exitProvider.login(controller.activityRef.get(), new LoginCallback());
        } else {
            ZyLog.showLog("OVMController#login proxy is null.");
        }
    }

    //接入方某地方调用开始一个banner广告流程
    public void startBanner(BannerConfig bannerConfig) {
        // Only stores the config; nothing is shown here, whereas showBanner stores it and shows
        // it.
        if(bannerConfig==null){
            ZyLog.showLog("Dayz#startBanner bannerConfig||strategy is null.");
            return;
        }
        RewardAdManager.SingletonHolder.INSTANCE.bannerConfig = bannerConfig;
    }

    //同startBanner，并显示banner
    public void showBanner(BannerConfig bannerConfig) {
        if(bannerConfig==null){
            ZyLog.showLog("Dayz#showBanner bannerConfig||strategy is null.");
            return;
        }
        AdController controller = AdController.InstanceHolder.INSTANCE; //广告控制器
        RewardAdManager.SingletonHolder.INSTANCE.bannerConfig = bannerConfig;
        // The banner is shown with the listener held by AdController.
        BannerStrategy.SingletonHolder.instance.showBanner(controller.bannerListener);
    }

    //播放带有场景点的广告
    public void showTrackVideo(String cpid, final IOVMADListener listener) {
        if (listener == null) {
            ZyLog.showLog("Dayz#showGameVideo listener is null.");
            return;
        }
        RewardAdManager manager = RewardAdManager.SingletonHolder.INSTANCE;
        //检查完毕，判断倒计时告诉调用者失败
        boolean check = manager.interCooldown > 20 && ((System.currentTimeMillis() - manager.startTime) / 1000)
                < manager.interCooldown;
        if (check) {
            listener.onAdFail(Constants.ERR_CODE, "InterAd is cooling");
            return;
        }
        // A call from the game is not the forced ad, so its close restarts the cooldown.
        manager.forceShowing = false;
        InterAdStrategy.SingletonHolder.INSTANCE.showPlan(cpid, listener);
    }

    //播放插屏广告
    public void showGameVideo(String cpid, final IOVMADListener listener) {
        if (listener == null) {
            ZyLog.showLog("Dayz#showGameVideo listener is null.");
            return;
        }
        RewardAdManager manager = RewardAdManager.SingletonHolder.INSTANCE;
        //检查完毕，判断倒计时告诉调用者失败
        boolean check = manager.interCooldown > 20 && ((System.currentTimeMillis() - manager.startTime) / 1000)
                < manager.interCooldown;
        if (check) {
            listener.onAdFail(Constants.ERR_CODE, "InterAd is cooling");
            return;
        }
        // Same cooldown check and forced-flag reset as showTrackVideo; both pass cpid unchanged to
        // showPlan.
        manager.forceShowing = false;
        InterAdStrategy.SingletonHolder.INSTANCE.showPlan(cpid, listener);
    }

    //播放游戏内激励广告
    public void showGameReward(String placement, final IOVMADListener listener) {
        if (listener == null) {
            ZyLog.showLog("Dayz#showGameReward listener is null.");
            return;
        }
        RewardAdManager manager = RewardAdManager.SingletonHolder.INSTANCE;
        // A call from the game is not the forced ad, so its close restarts the cooldown.
        manager.forceShowing = false;
        RewardAdStrategy strategy = RewardAdStrategy.Instance.INSTANCE;
        // Stored before the plan lookup, so the strategy keeps this listener on the failure paths
        // below as well.
        strategy.listener = listener;
        // 查找与场景名称匹配的激励计划
        List<OvmPlanRewardBean> rewardList = ServerAdConfig.getConfig().getOvmPlanReward();
        OvmPlanRewardBean plan = null;
        for (OvmPlanRewardBean bean : rewardList) {
            if (TextUtils.equals(bean.getPlan_name(), placement)) {
                plan = bean;
                break;
            }
        }
        if (plan == null) {
            // 没有匹配的计划，播放默认激励广告
            IOVMADListener innerListener = strategy.adListener;
            IOVMConfig config = SdkConfig.get().getConfig();
            if (config == null) {
                listener.onAdFail(Constants.ERR_CODE, "Dayz#showGameReward SdkConfig.get().getConfig() == null");
                return;
            }
            strategy.exhausted = true;
            manager.showRewardAd(config.getDefaultRewardId(), innerListener);
        } else if (plan.getPlan_state() == 0) {
            listener.onAdFail(Constants.ERR_CODE, "Strategy status is close.do not show ad");
        } else if (plan.getLock_city() == 1 && manager.isCityLocked()) {
            listener.onAdFail(Constants.ERR_CODE, "Lock city.do not show ad");
        } else {
            // 然后进入策略，开始尝试播放广告
            strategy.rewardPlan = plan;
            // Index and exhausted are reset so progress from an earlier run does not carry into
            // this plan; tryPlacement starts from placement 0.
            strategy.index = 0;
            strategy.exhausted = false;
            strategy.tryPlacement(0);
        }
    }

    //插屏广告是否准备好, 接入方检查
    public boolean isReadyAdVideo() {
        // Both readiness checks are static calls to AdController and need no initialized instance
        // here.
        return AdController.isInterstitialReady();
    }

    //激励广告是否准备好, 接入方检查
    public boolean isReadyAdReward() {
        return AdController.isRewardReady();
    }

    /**
     * Hides the ad registered under bannerId; nothing happens when the id is empty or no ad is
     * found.
     */
    public void hideBanner() {
        RewardAdManager manager = RewardAdManager.SingletonHolder.INSTANCE;
        String bannerId = manager.bannerId;
        if (!StringUtils.isEmpty(bannerId)) {
            // The cast requires the ad registered under bannerId to be a BannerAd2; hiding is done
            // by release.
            BannerAd2 bannerAd = (BannerAd2) AdProxy.getAdImpl(bannerId);
            if (bannerAd != null) {//隐藏
                bannerAd.release();
            }
        }
    }

    /**
     * 上传友盟自定义事件
     */
    public void uMengReport(String event, Map<String, Object> params) {
        AdController controller = AdController.InstanceHolder.INSTANCE; //广告控制器
        // Uses the Activity stored by gameInit, like onResume.
        UMengSDK.sdk().customEvent(controller.activityRef.get(), event, params);
    }

    /**
     * 退出游戏
     */
    public void userExit(IExitListener listener) {
        if (listener == null) {
            ZyLog.showError("Dayz#userExit listener is null.");
            return;
        }
        AdController controller = AdController.InstanceHolder.INSTANCE; //广告控制器
        ExitAdProvider exitProvider = RewardAdManager.SingletonHolder.INSTANCE.exitAdProvider;
        // With no exit provider the listener still gets a reply, onExitCancel, so the game's exit
        // flow does not wait forever.
        if (exitProvider != null) {
            exitProvider.exit(controller.activityRef.get(), listener);
        } else {
            ZyLog.showLog("OVMController#exit proxy is null.");
            listener.onExitCancel();
        }
    }

    /**
     * 看激励视频广告解锁道具
     */
    public void playADAndUnlockReward(String gameItemId, int rewardCount, final IUnlockRewardListener listener) {
        // Both arguments are checked and a failure only logs; rewardCount is passed through
        // unchecked.
        if (StringUtils.isEmpty(gameItemId)) {
            ZyLog.showError("Dayz#playADAndUnlockReward gameItemId is null.");
            return;
        }
        if (listener == null) {
            ZyLog.showError("Dayz#playADAndUnlockReward listener is null.");
            return;
        }
        UnlockRewardController.InstanceHolder.INSTANCE.start(gameItemId, rewardCount, listener);
    }

    /**
     * Dayz静态内部类实例
     */
    public static Dayz getInstance() { return InstanceHolder.INSTANCE; }
    /**
     * The JVM creates INSTANCE once, the first time InstanceHolder is used, which is normally
     * through getInstance.
     */
    public static final class InstanceHolder {
        public static final Dayz INSTANCE = new Dayz();
    }
}
