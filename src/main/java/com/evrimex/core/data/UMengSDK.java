/*
 * Gates every Umeng analytics and crash call on having both an app key from SdkConfig and a
 * channel name read from the manifest meta-data ZY_UMENG_CHANNEL. preInit reads the channel and
 * performs the SDK pre-initialization, and realInit completes initialization with automatic page
 * collection. The remaining methods forward events, lifecycle calls and crash logs only when that
 * check passes.
 */
package com.evrimex.core.data;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;
import com.evrimex.core.util.common.ZyLog;

import java.util.Map;

import app.common.StringUtils;

public final class UMengSDK {
    private String channelName;

    public static UMengSDK sdk() {
        return Singleton.INSTANCE;
    }

    /**
     * Returns true when either value is missing, which tells the caller to skip the Umeng call.
     */
    private boolean checkUMenParams() {
        if (StringUtils.isEmpty(SdkConfig.get().getConfig().getUMengKey())) {
            return true;
        }
        if (StringUtils.isEmpty(this.channelName)) {
            return true;
        }
        return false;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public void preInit(Application application) {
        ApplicationInfo appInfo;
        Bundle metaData;
        Context applicationContext = application.getApplicationContext();
        try {
            // A missing package entry is logged and treated like absent meta-data.
            appInfo = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            ZyLog.showLog("ManifestUtil#getApplicationMetaInfo is null");
            appInfo = null;
        }
        if (appInfo != null) {
            metaData = appInfo.metaData;
        } else {
            metaData = null;
        }
        // Without meta-data the channel becomes an empty string, so the check below reports it as
        // missing. Until preInit runs, channelName is null.
        this.channelName = metaData != null ? (String) metaData.get("ZY_UMENG_CHANNEL") : "";
        if (checkUMenParams()) {
            ZyLog.showError("游戏方，没有配置友盟appKey或者渠道号。");
            return;
        }
        UMConfigure.setLogEnabled(false);
        UMConfigure.preInit(application.getApplicationContext(), SdkConfig.get().getConfig().getUMengKey(), this.channelName);
    }

    public void realInit(Context context) {
        if (checkUMenParams()) {
            return;
        }
        // Device type 1 is the phone type, and the push secret is left empty.
        UMConfigure.init(context, SdkConfig.get().getConfig().getUMengKey(), this.channelName, 1, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public void uploadException(String tag, Exception e) {
        if (checkUMenParams()) {
            return;
        }
        UMCrash.generateCustomLog(e, tag);
    }

    public void customEvent(Context context, String eventName, Map<String, Object> map) {
        if (checkUMenParams()) {
            return;
        }
        ZyLog.showLog("友盟事件上传开始 事件名称：eventName->" + eventName);
        // A null or empty map sends a plain event without properties.
        if (map == null || map.isEmpty()) {
            MobclickAgent.onEvent(context, eventName);
        } else {
            MobclickAgent.onEventObject(context, eventName, map);
        }
    }

    /**
     * Resume and pause pair up for session tracking, and both are skipped together when the check
     * fails.
     */
    public void onResume(Context context) {
        if (checkUMenParams()) {
            return;
        }
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context) {
        if (checkUMenParams()) {
            return;
        }
        MobclickAgent.onPause(context);
    }

    public void killApplication(Context context) {
        if (checkUMenParams()) {
            return;
        }
        MobclickAgent.onKillProcess(context);
    }

    public static final class Singleton {
        public static final UMengSDK INSTANCE = new UMengSDK();
    }
}
