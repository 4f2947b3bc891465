/*
 * Stand-in for UMeng's crash reporting (not served): records each custom log in
 * MobclickAgent.records and sends nothing.
 */
package com.umeng.umcrash;

import com.umeng.analytics.MobclickAgent;

public final class UMCrash {
    public static void generateCustomLog(Throwable e, String type) {
        MobclickAgent.records.add("generateCustomLog " + type + " " + e);
    }
}
