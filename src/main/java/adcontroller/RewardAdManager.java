/*
 * Singleton holding ad state that other classes share, such as sdkReady and interCooldown, which
 * the Mimo init callback sets. showRewardAd checks, in order, the callback, whether the app is in
 * the foreground, adShowing, and the implementation looked up by id. It reports each failure
 * through the callback and loads only when every check passes. isCityLocked compares the city held
 * by CityHolder with the provider's list of locked cities.
 */
package adcontroller;

import android.app.Activity;
import android.text.TextUtils;

import com.evrimex.core.data.BannerConfig;
import com.evrimex.core.data.Constants;
import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.proxy.AdProxy;
import com.evrimex.core.util.common.ZyLog;

import adapi.AdPlanLoader;
import adapi.ExitAdProvider;
import adapi.RewardProvider;
import app.common.AppUtils;
import landaLor.InterstitialAd2;
import app.secure.CityHolder;

import java.lang.ref.WeakReference;
import java.util.List;

public final class RewardAdManager {
    public String bannerId;
    public RewardProvider rewardProvider;
    public AdPlanLoader adPlanLoader;
    public BannerConfig bannerConfig;
    /**
     * Captured once, when SingletonHolder first loads and creates the instance.
     */
    public long startTime = AppUtils.getCurrentTime();
    public boolean forceShowing;
    public long interCooldown;
    public boolean sdkReady;
    public ExitAdProvider exitAdProvider;
    public boolean adShowing;
    public WeakReference<Activity> activityRef;

    public final void showRewardAd(String gameRewardId, final IOVMADListener callback) {
        // With no callback there is nowhere to report a failure, so the method only logs it.
        if (callback == null) {
            ZyLog.showError("OVMManager#showGameRewardAD listener is null.");
            return;
        }
        // activityRef must be set before this call, or dereferencing it throws. Its get() can
        // return null once the activity is collected.
        if (!AppUtils.isAppInForeground(activityRef.get())) {
            callback.onAdFail(Constants.ERR_CODE, "OVMManager#showGameRewardAD 应用不在前台.");
            return;
        }
        // Nothing here sets adShowing. The code showing the ad must set and clear it, or every
        // later call fails as a repeat.
        if (adShowing) {
            callback.onAdFail(Constants.ERR_CODE_REPEAT, "OVMManager#showGameRewardAD,Another ad is showing.");
            return;
        }
        // The result must be a rewarded ad or the cast throws.
        InterstitialAd2 gameReward = (InterstitialAd2) AdProxy.getAdImpl(gameRewardId);
        if (gameReward == null) {
            callback.onAdFail(Constants.ERR_CODE, "OVMManager#showGameRewardAD,gameReward is null.");
            return;
        }
        // The caller's callback is passed on to load.
        gameReward.load(callback);
    }

    public final boolean isCityLocked() {
        RewardProvider provider = rewardProvider;
        // A missing provider, or a null or empty list, means no city is locked.
        if (provider == null) {
            return false;
        }
        CityHolder cityHolder = CityHolder.Holder.instance;
        List allCity = provider.getLockedCities();
        if (allCity == null || allCity.isEmpty()) {
            return false;
        }
        for (Object city : allCity) {
            // TextUtils.equals treats two nulls as equal, so a null entry matches a null city.
            if (TextUtils.equals((String) city, cityHolder.city)) {
                return true;
            }
        }
        return false;
    }

    public static final class SingletonHolder {
        public static final RewardAdManager INSTANCE = new RewardAdManager();
    }
}
