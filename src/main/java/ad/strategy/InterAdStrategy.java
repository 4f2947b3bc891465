/*
 * Runs an interstitial ad plan: showPlan looks up a server-configured plan by name, then tries its
 * placements either in list order or in random order, optionally after a delay posted to a
 * main-looper handler. Each attempt reports to the shared innerListener, whose onAdFail moves to
 * the next candidate until the list runs out. The default interstitial is then tried last. The
 * caller's listener only sees show, close and the final failure. The fields adIndex, pendingAds,
 * planBean and failed carry this progress between callbacks, and a singleton holder provides one
 * shared instance.
 */
package ad.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.evrimex.core.data.Constants;
import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.ovm.interf.IOVMConfig;
import com.evrimex.core.ovm.model.OvmAdInfo;
import com.evrimex.core.ovm.model.OvmPlanInterBean;
import com.evrimex.core.ovm.model.ServerAdConfig;
import com.evrimex.core.proxy.AdProxy;
import com.evrimex.core.util.common.ZyLog;

import adcontroller.RewardAdManager;
import app.common.AppUtils;
import app.common.StringUtils;
import landaLor.NativeAd2;
import landaLor.SplashAd2;
import landaLor.VideoAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class InterAdStrategy {


    /**
     * Posting here defers the first attempt onto the main thread once the plan's delay expires.
     */
    public final PlanHandler mainHandler = new PlanHandler();
    public IOVMADListener adListener;
    /**
     * Stays null until a matching, enabled plan passes the checks in showPlan; the handler and the
     * fallback paths read it.
     */
    public OvmPlanInterBean planBean;
    public int adIndex = 0;
    /**
     * Once true, the next failure goes straight to the caller instead of advancing to another
     * placement.
     */
    public boolean failed;
    /**
     * Holds the placements still untried in random mode; entries are removed as they are picked.
     */
    public final ArrayList pendingAds = new ArrayList();

    /**
     * Finds the first plan whose name equals planStrategyId. A closed plan, or a city-locked plan
     * while the manager reports a locked city, fails at once. Otherwise the progress state is
     * reset and the first attempt starts, either now or after the plan's delay.
     */
    public final void showPlan(String planStrategyId, IOVMADListener iovmADListener) {
        List<OvmPlanInterBean> ovmPlanInter = ServerAdConfig.getConfig().getOvmPlanInter();
        OvmPlanInterBean planBean = null;
        if (!ovmPlanInter.isEmpty()) {
            Iterator<OvmPlanInterBean> it = ovmPlanInter.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                OvmPlanInterBean next = it.next();
                if (TextUtils.equals(next.getPlan_name(), planStrategyId)) {
                    planBean = next;
                    break;
                }
            }
        }

        adListener = iovmADListener;

        // With no matching plan, only the default interstitial is tried; failed is already true,
        // so its failure ends the request.
        if (planBean == null) {
            failed = true;
            showInterAD(SdkConfig.get().getConfig().getDefaultInterId(), innerListener);
            return;
        }
        if (planBean.getPlan_state() == 0) {
            iovmADListener.onAdFail(Constants.ERR_CODE, "Strategy status is close.do not show ad");
            return;
        }
        if (planBean.getLock_city() == 1 && RewardAdManager.SingletonHolder.INSTANCE.isCityLocked()) {
            iovmADListener.onAdFail(Constants.ERR_CODE, "Lock city.do not show ad");
            return;
        }
        this.adIndex = 0;
        pendingAds.clear();
        this.planBean = planBean;
        this.failed = false;
        // The delay is in seconds; for example, 3 gives a message delayed by 3000 ms, and 0 or
        // less starts immediately.
        int delay_time = planBean.getDelay_time();
        if (delay_time <= 0) {
            if (this.planBean.isAllSameSort()) {
                pendingAds.addAll(this.planBean.getOvmAdInfoList());
                showNextAd();
            } else {
                showAdAt(adIndex);
            }
            return;
        }
        mainHandler.sendEmptyMessageDelayed(0, delay_time * 1000L);
    }


    /**
     * Picks a random remaining placement and removes it, so each entry is tried at most once per
     * plan run.
     */
    public final void showNextAd() {
        if (pendingAds.size() == 0) {
            // If the default placement is enabled in the plan, it was already among the
            // candidates, so running out means reporting failure rather than trying it again.
            if (this.isDefaultInterEnabled(this.planBean.getOvmAdInfoList())) {
                failed = true;
                innerListener.onAdFail(Constants.ERR_CODE, "InterAdStrategy#all placementId failed");
                return;
            }
            failed = true;
            showInterAD(SdkConfig.get().getConfig().getDefaultInterId(), innerListener);
            return;
        }
        // nextInt(size) yields an index from 0 to size minus 1; with 3 pending entries the pick is
        // 0, 1 or 2.
        int nextInt = new Random().nextInt(pendingAds.size());

        OvmAdInfo adInfo = (OvmAdInfo) pendingAds.get(nextInt);
        pendingAds.remove(adInfo);
        showAd(adInfo);
    }

    // True when the plan lists the default interstitial placement as enabled.
    private boolean isDefaultInterEnabled(List<OvmAdInfo> ovmAdInfo) {
        IOVMConfig config = SdkConfig.get().getConfig();
        for (OvmAdInfo infoBean : ovmAdInfo) {
            if (TextUtils.equals(infoBean.getPlacementId(), config.getDefaultInterId()) && infoBean.getState() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the placement type to a loader; both interstitial types share showInterAD, and a type
     * not listed starts nothing.
     */
    public final void showAd(OvmAdInfo ovmAdInfo) {
        switch (ovmAdInfo.getType()) {
            case Inter_NativeTemplate:
                showNativeTemplate(ovmAdInfo.getPlacementId(), innerListener);
                return;
            case Inter_NativeExpress:
                showNativeExpress(ovmAdInfo.getPlacementId(), innerListener);
                return;
            case Inter_Normal:
                showInterAD(ovmAdInfo.getPlacementId(), innerListener);
                return;
            case Inter_Full:
                showInterAD(ovmAdInfo.getPlacementId(), innerListener);
                return;
            default:
        }
    }

    /**
     * Loads a placement as VideoAd, after checking that the app is in the foreground and that no
     * other ad is showing.
     */
    private void showInterAD(String placementId, AdListener listener) {
        RewardAdManager rewardAdManager = RewardAdManager.SingletonHolder.INSTANCE;
        if (listener == null) {
            ZyLog.showError("OVMManager#showInterAD iGameVideoListener is null.");
            return;
        }
        if (!AppUtils.isAppInForeground(rewardAdManager.activityRef.get())) {
            listener.onAdFail(Constants.ERR_CODE,
                    "OVMManager#showInterAD \u5e94\u7528\u4e0d\u5728\u524d\u53f0.");
            return;
        }
        // This uses ERR_CODE_REPEAT, which makes innerListener stop the chain instead of trying
        // the next placement.
        if (rewardAdManager.adShowing) {
            listener.onAdFail(Constants.ERR_CODE_REPEAT, "OVMManager#showInterAD,Another ad is showing.");
            return;
        }
        VideoAd adImpl = (VideoAd) AdProxy.getAdImpl(placementId);
        if (adImpl == null) {
            listener.onAdFail(Constants.ERR_CODE, "OVMManager#showInterAD is null.");
            return;
        }
        adImpl.load(listener);
    }

    /**
     * Follows the same checks as showInterAD, but casts the implementation to NativeAd2.
     */
    private void showNativeTemplate(String placementId, AdListener listener) {
        RewardAdManager rewardAdManager = RewardAdManager.SingletonHolder.INSTANCE;
        if (!AppUtils.isAppInForeground(rewardAdManager.activityRef.get())) {
            listener.onAdFail(Constants.ERR_CODE,
                    "OVMManager#showNativeTemplate \u5e94\u7528\u4e0d\u5728\u524d\u53f0.");
            return;
        }
        if (rewardAdManager.adShowing) {
            listener.onAdFail(Constants.ERR_CODE_REPEAT,
                    "OVMManager#showNativeTemplate,Another ad is showing.");
            return;
        }
        NativeAd2 adImpl = (NativeAd2) AdProxy.getAdImpl(placementId);
        if (adImpl == null) {
            listener.onAdFail(Constants.ERR_CODE, "OVMManager#ANativeTemplate is null.");
            return;
        }
        adImpl.load(listener);
    }

    /**
     * Follows the same guard order, but casts to SplashAd2 and calls show instead of load.
     */
    private void showNativeExpress(String placementId, IOVMADListener listener) {
        RewardAdManager rewardAdManager = RewardAdManager.SingletonHolder.INSTANCE;
        if (!AppUtils.isAppInForeground(rewardAdManager.activityRef.get())) {
            listener.onAdFail(Constants.ERR_CODE,
                    "OVMManager#showNativeExpress \u5e94\u7528\u4e0d\u5728\u524d\u53f0.");
            return;
        }
        if (rewardAdManager.adShowing) {
            listener.onAdFail(Constants.ERR_CODE_REPEAT,
                    "OVMManager#showNativeExpress,Another ad is showing.");
            return;
        }
        SplashAd2 adImpl = (SplashAd2) AdProxy.getAdImpl(placementId);
        if (adImpl == null) {
            listener.onAdFail(Constants.ERR_CODE, "OVMManager#showNativeExpress is null.");
            return;
        }
        adImpl.show(listener);
    }

    /**
     * Walks the plan list in order and skips disabled entries or entries with an empty placement
     * id. For example, with [A on, B off, C on], a failure of A moves to index 1, B is skipped,
     * and C is tried; a failure of C moves past the end to the fallback.
     */
    public final void showAdAt(int index) {
        List<OvmAdInfo> ovmAdInfo = this.planBean.getOvmAdInfoList();
        // The end of the list is handled the same way as an empty pending list in showNextAd.
        if (index >= ovmAdInfo.size()) {
            if (this.isDefaultInterEnabled(this.planBean.getOvmAdInfoList())) {
                failed = true;
                innerListener.onAdFail(Constants.ERR_CODE, "InterAdStrategy#all placementId failed");
                return;
            }

            failed = true;
            showInterAD(SdkConfig.get().getConfig().getDefaultInterId(), innerListener);
            return;
        }
        OvmAdInfo adInfo = ovmAdInfo.get(index);
        int state = adInfo.getState();
        if (state == 0 || StringUtils.isEmpty(adInfo.getPlacementId())) {
            adIndex = index + 1;
            showAdAt(adIndex);
        } else {
            showAd(adInfo);
        }
    }

    /**
     * Every attempt passes this listener, so failures come back here to drive the retry loop.
     */
    public final AdListener innerListener = new AdListener();

    public final class AdListener implements IOVMADListener {

        @Override
        public void onAdShow() {
            // Marks the shared manager as busy so later attempts fail with ERR_CODE_REPEAT while
            // this ad is visible.
            RewardAdManager.SingletonHolder.INSTANCE.adShowing = true;
            adListener.onAdShow();
        }

        @Override
        public void onAdClose() {
            // Drops any untried random candidates, because a shown and closed ad ends the plan
            // run.
            pendingAds.clear();

            adListener.onAdClose();

            RewardAdManager rewardAdManager = RewardAdManager.SingletonHolder.INSTANCE;
            // The start time is only reset when the closed ad was not the forced one.
            if (!rewardAdManager.forceShowing) {
                rewardAdManager.startTime = System.currentTimeMillis();
            }
            // Cleared last, after the caller's onAdClose has run.
            rewardAdManager.adShowing = false;
        }

        /**
         * Decides whether a failure ends the request or advances to the next candidate in the mode
         * the plan uses.
         */
        @Override
        public void onAdFail(int errCode, String errMsg) {
            ZyLog.showError("InterAdStrategy#onAdFail code:" + errCode + ";msg:" + errMsg);

            // A repeat error means another ad is on screen, so the chain stops and adShowing is
            // left set for that ad.
            if (errCode == Constants.ERR_CODE_REPEAT) {
                failed = true;
            } else {
                RewardAdManager.SingletonHolder.INSTANCE.adShowing = false;
            }
            // Reached after a repeat error or after the default fallback has been tried; the
            // caller gets this last error.
            if (failed) {
                adListener.onAdFail(errCode, errMsg);
                return;
            }

            if (planBean.isAllSameSort()) {
                showNextAd();
            } else {
                adIndex++;
                showAdAt(adIndex);
            }
        }

    }


    /**
     * Bound to the main looper so the delayed first attempt runs on the UI thread.
     */
    private final class PlanHandler extends Handler {

        public PlanHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Mirrors the immediate branch in showPlan, using the state that showPlan reset before
            // posting.
            if (planBean.isAllSameSort()) {
                pendingAds.addAll(planBean.getOvmAdInfoList());
                showNextAd();
            } else {
                showAdAt(adIndex);
            }
        }
    }

    /**
     * The instance is created when this holder class is first used, and every caller shares its
     * mutable state.
     */
    public static final class SingletonHolder {
        public static final InterAdStrategy INSTANCE = new InterAdStrategy();
    }
}
