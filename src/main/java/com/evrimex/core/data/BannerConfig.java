/*
 * Describes where and how large a banner should be for one activity. The constructor finds the
 * banner container by reflection, reading a named field of a named class from the activity
 * instance. It then fills in defaults: bottom position, full screen width, a height derived from
 * the screen, and zero margins. The defaults come from ScreenUtils, while the setters take dp
 * values and convert them with dp2px before storing them.
 */
package com.evrimex.core.data;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import com.evrimex.core.util.common.ZyLog;

import clickspan.ScreenUtils;
import clickspan.DensityUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public final class BannerConfig {
    private final String bannerContainerVariableName;
    private final String clazzName;
    private FrameLayout container;
    /**
     * Held weakly, yet every method dereferences it without a null check, so calls must happen
     * while the activity is alive.
     */
    private WeakReference<Activity> mWeakReferenceActivity;
    private int width;
    private int height;
    private BannerPosition position;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    public enum BannerPosition {
        TOP,
        CENTER,
        BOTTOM
    }

    public BannerConfig(Activity activity, String clsBanner, String fieldBanner) {
        if (this.mWeakReferenceActivity == null) {
            this.mWeakReferenceActivity = new WeakReference<>(activity);
        }
        this.clazzName = clsBanner;
        this.bannerContainerVariableName = fieldBanner;
        // The container lookup runs before the defaults are set; both need the activity reference
        // set just above.
        reflectContainer();
        setDefaultConfig();
    }

    private void reflectContainer() {
        try {
            // Loads the class without initializing it. The field is then read from the activity,
            // so the activity must be an instance of that class for the read to succeed.
            Class<?> clazz = Class.forName(this.clazzName, false, this.mWeakReferenceActivity.get().getClassLoader());
            Field f = clazz.getDeclaredField(this.bannerContainerVariableName);
            f.setAccessible(true);
            this.container = (FrameLayout) f.get(this.mWeakReferenceActivity.get());
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            ZyLog.showError("获取banner容器失败," + e.getMessage());
        }
    }

    private void setDefaultConfig() {
        this.position = BannerPosition.BOTTOM;
        this.width = ScreenUtils.getScreenWidth(this.mWeakReferenceActivity.get());
        // In landscape the height is screen height / 6.4, otherwise width / 6.4. For
        // example, a width of 1080 gives (int)(1080 / 6.4) = 168.
        if (this.mWeakReferenceActivity.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.height = (int) (ScreenUtils.getScreenHeight(this.mWeakReferenceActivity.get()) / 6.4f);
        } else {
            this.height = (int) (this.width / 6.4f);
        }
        this.marginLeft = 0;
        this.marginTop = 0;
        this.marginRight = 0;
        this.marginBottom = 0;
    }

    public FrameLayout getContainer() {
        return this.container;
    }

    public int getHeight() {
        return this.height;
    }

    public int getMarginBottom() {
        return this.marginBottom;
    }

    public int getMarginLeft() {
        return this.marginLeft;
    }

    public int getMarginRight() {
        return this.marginRight;
    }

    public int getMarginTop() {
        return this.marginTop;
    }

    public BannerPosition getPosition() {
        return this.position;
    }

    public int getWidth() {
        return this.width;
    }

    public void setBannerMargin(int left, int top, int right, int bottom) {
        this.marginLeft = DensityUtil.dp2px(this.mWeakReferenceActivity.get(), left);
        this.marginTop = DensityUtil.dp2px(this.mWeakReferenceActivity.get(), top);
        this.marginRight = DensityUtil.dp2px(this.mWeakReferenceActivity.get(), right);
        this.marginBottom = DensityUtil.dp2px(this.mWeakReferenceActivity.get(), bottom);
    }

    public void setBannerPosition(BannerPosition position) {
        this.position = position;
    }

    /**
     * Converts both dimensions from dp, replacing the screen-derived defaults.
     */
    public void setBannerSize(int width, int height) {
        this.width = DensityUtil.dp2px(this.mWeakReferenceActivity.get(), width);
        this.height = DensityUtil.dp2px(this.mWeakReferenceActivity.get(), height);
    }
}
