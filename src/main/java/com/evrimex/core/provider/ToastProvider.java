/*
 * Singleton, built when Singleton is first used, whose showLong shows a long toast. Like any
 * Toast, it needs a thread with a Looper, normally the main thread.
 */
package com.evrimex.core.provider;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short notices to the player.
 */
public final class ToastProvider {

    public static ToastProvider provider() {
        return Singleton.INSTANCE;
    }

    public void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static final class Singleton {
        public static final ToastProvider INSTANCE = new ToastProvider();
    }
}
