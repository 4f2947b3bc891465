/*
 * Stand-in for the Xiaomi game-center SDK (sign-in service, not served): login answers at once
 * with `loginCode` (0, success, unless a caller sets another) and an account; exit shows a plain
 * dialog whose buttons answer 10001 (exit) or 10002 (stay).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public final class MiCommplatform {
    public static final int EXIT_CONFIRMED = 10001;
    public static final int EXIT_CANCELLED = 10002;

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public static int loginCode = 0;
    public boolean userAgreed;

    public interface LoginCallback {
        void onResult(int code, MiAccountInfo account);
    }

    public interface ExitCallback {
        void onResult(int code);
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, LoginCallback callback) {
        // The uid handed back is the app's package name, not a Xiaomi account id as the real SDK
        // gives.
        callback.onResult(loginCode, loginCode == 0 ? new MiAccountInfo(activity.getPackageName()) : null);
    }

    public void miAppExit(Activity activity, ExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> callback.onResult(EXIT_CONFIRMED))
                .setNegativeButton("取消", (dialog, which) -> callback.onResult(EXIT_CANCELLED))
                .show();
    }
}
