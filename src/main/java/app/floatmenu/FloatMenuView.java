/*
 * Shows a horizontal strip of menu items as its own window view. Setters store the window manager,
 * layout params, logo resources, item list, screen side and dismiss listener. dismiss cancels any
 * pending auto-dismiss, notifies the listener, and then removes the view from the window. The
 * window manager and layout params must both be set before the view is removed.
 */
package app.floatmenu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import clickspan.DensityUtil;
import app.menu.MenuItemInfo;
import app.visibility.SwipeDirection;

import com.evrimex.core.util.common.ZyLog;

import java.util.List;

/**
 * 弹出菜单
 * @noinspection deprecation
 */
@SuppressWarnings("deprecation")
public final class FloatMenuView extends LinearLayout {
    public WindowManager windowManager;
    public WindowManager.LayoutParams windowLayoutParam;

    public int logoResource = 0;
    public int logoBackgroundRes = 0;
    public SwipeDirection screenSide;

    public List<MenuItemInfo> menuItems;
    public OnDismissListener dismissListener;

    /**
     * This handler is bound to the main looper, so a dismissRunnable posted here runs on the UI
     * thread. Posting it with a delay gives a timed close.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable dismissRunnable = this::dismiss;

    public interface OnDismissListener {
        void onDismiss();
    }

    public FloatMenuView(Context context) {
        super(context);
        initLayout(context);
    }

    public final void initLayout(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The dp values are converted to pixels, so the padding scales with screen density.
        setPadding(DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 4),
                DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 4));
    }

    public void setDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setLogoBackgroundRes(int resBgLogo) {
        this.logoBackgroundRes = resBgLogo;
    }

    public void setLogoResource(int resIdLogo) {
        this.logoResource = resIdLogo;
    }

    public void setMenuItemList(List<MenuItemInfo> mMenuItems) {
        this.menuItems = mMenuItems;
    }

    public void setScreenSide(SwipeDirection side) {
        this.screenSide = side;
    }

    public void setWindowLayoutParam(WindowManager.LayoutParams param) {
        this.windowLayoutParam = param;
    }

    public void setWindowManager(WindowManager windowManager) {
        this.windowManager = windowManager;
    }

    public final void dismiss() {
        // The pending timed dismiss is cleared first, so it cannot fire again after a manual
        // close.
        handler.removeCallbacks(dismissRunnable);
        if (dismissListener != null) {
            // The listener runs before the view leaves the window, and it runs even when no window
            // manager is set. Calling dismiss twice notifies the listener twice.
            dismissListener.onDismiss();
        }
        // The layout params are only checked here and are not passed to the window manager.
        if (windowManager != null && windowLayoutParam != null) {
            try {
                // Removal happens synchronously. An exception, such as one from a view that is not
                // attached, is logged and not rethrown.
                windowManager.removeViewImmediate(this);
            } catch (Exception e) {
                ZyLog.showException("ExpandView#dismissWithListener", e);
            }
        }
    }
}
