/*
 * Stand-in for the Xiaomi ad SDK's entry class (com.miui.zeus.mimo.sdk), which is not served:
 * a plain replacement that lets the library's ad holders run. No ads are fetched.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class MimoSdk {
    /** Placement ids that have no fill: every load of these fails with NO_FILL. */
    public static final Set<String> unfilled = new HashSet<>();

    public static final int NO_FILL = 300;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, InitCallback callback) {
        if (context == null) {
            callback.fail(-1, "context is null");
        } else {
            // Nothing is set up before success, where the real SDK initialises itself before
            // calling back.
            callback.success();
        }
    }

    static boolean hasFill(String placementId) {
        return placementId != null && !unfilled.contains(placementId);
    }
}
