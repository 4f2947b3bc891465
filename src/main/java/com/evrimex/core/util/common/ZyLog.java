/*
 * Static helpers that write messages to the Android log under one shared tag, errors at error
 * level and the rest at debug level, skipping messages that StringUtils.isNotEmpty rejects.
 */
package com.evrimex.core.util.common;

import android.util.Log;

import app.common.StringUtils;

/**
 * Log控制类
 */
public final class ZyLog {
    private static final String LOG_TYPE = "zyLog"; //log_type

    /**
     * 显示error信息
     */
    public static void showError(String tips) {
        if (StringUtils.isNotEmpty(tips)) {
            Log.e(LOG_TYPE,tips);
        }
    }

    /**
     * 显示error信息
     */
    public static void showException(String tips, Exception e) {
        if (e != null) {
            // A null exception drops the whole message even when tips is set; otherwise the
            // exception's toString is appended after a space.
            showError(tips+" "+e);
        }
    }

    /**
     * 显示测试提示
     */
    public static void showLog(String tips) {
        if (StringUtils.isNotEmpty(tips)) {
            Log.d(LOG_TYPE,tips);
        }
    }

    /**
     * 显示测试提示
     */
    public static void showLog(String tips, String contents) {
        showLog(tips + " " + contents);
    }
}
