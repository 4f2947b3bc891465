/*
 * Passes a click on only if at least MIN_CLICK_DELAY ms of elapsedRealtime have passed since the
 * last click passed on. Clicks at t, t+400 and t+1200 give calls at t and t+1200.
 */
package com.evrimex.core.interf;

import android.os.SystemClock;
import android.view.View;

/**
 * 重复点击监听器
 * <p>
 * 1.防止多次打开页面：a click within MIN_CLICK_DELAY of the last one passed on is dropped.
 */
public abstract class SingleClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY = 1000L;

    /**
     * Starts one delay in the past, so the first click always passes, even at elapsedRealtime 0.
     */
    private long lastClickTime = -MIN_CLICK_DELAY;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
