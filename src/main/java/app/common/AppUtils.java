/*
 * Offers two helpers: one checks whether the app's process is running in the foreground, and one
 * reads the wall-clock time.
 */
package app.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class AppUtils {

    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null process list gives false instead of throwing.
        if (activityManager == null) return false;
        
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        String packageName = context.getApplicationInfo().packageName;
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            // Process names like "pkg:extra" do not equal the package name, so only the main
            // process can match, and its importance must be exactly IMPORTANCE_FOREGROUND.
            if (packageName.equalsIgnoreCase(appProcess.processName)
                    && appProcess.importance
                    == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Boxed epoch milliseconds.
     */
    public static Long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
