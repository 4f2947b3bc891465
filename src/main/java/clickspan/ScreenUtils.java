/*
 * Reads pixel sizes from the context's current display metrics. Width and height swap when the
 * device rotates. getShortSide and getLongSide take the min and max, so a 1080 by 2340 screen
 * gives 1080 and 2340 in either orientation.
 */
package clickspan;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, from the context's current display metrics.
 */
public final class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getShortSide(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getLongSide(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
