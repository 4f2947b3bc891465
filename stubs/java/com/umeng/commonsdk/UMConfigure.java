/*
 * Stand-in for UMeng's configuration entry (not served): records its calls in
 * MobclickAgent.records and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public final class UMConfigure {
    public static void setLogEnabled(boolean enabled) {
        MobclickAgent.records.add("setLogEnabled " + enabled);
    }

    public static void preInit(Context context, String appKey, String channel) {
        MobclickAgent.records.add("preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        // Ignores context and pushSecret, which UMeng's own init uses.
        MobclickAgent.records.add("init " + appKey + " " + channel + " " + deviceType);
    }
}
