/*
 * Stand-in for UMeng analytics (not served): records every call it is given in `records`,
 * one line a call, and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The public records list has no counterpart in UMeng's MobclickAgent, and nothing in this stub
 * ever clears it, so entries pile up across calls.
 */
public final class MobclickAgent {
    public static final List<String> records = new ArrayList<>();

    public enum PageMode {
        AUTO,
        MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        records.add("setPageCollectionMode " + mode);
    }

    public static void onEvent(Context context, String eventId) {
        records.add("onEvent " + eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        records.add("onEventObject " + eventId + " " + map);
    }

    public static void onResume(Context context) {
        records.add("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        records.add("onPause " + context.getClass().getSimpleName());
    }

    public static void onKillProcess(Context context) {
        records.add("onKillProcess");
    }
}
