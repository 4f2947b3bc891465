/*
 * Shows a floating ball over the app and swaps it for an expandable menu when it is clicked.
 * show() lazily builds the BallView from config, windowManager and layoutParams, which must be set
 * first, and showBall() adds it with a 4 second hide task. A ball click calls expandMenu(), which
 * adds the menu built by createExpandView() with a 5 second dismiss task and then removes the
 * ball. The menu's dismiss listener calls showBall() to bring the ball back. Holder keeps the one
 * shared instance.
 */
package floatball;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrimex.core.util.common.ZyLog;

import java.lang.ref.WeakReference;
import java.util.List;

import app.floatmenu.BallView;
import app.floatmenu.DismissClickListener;
import app.floatmenu.FloatMenuView;
import app.floatmenu.MenuItemClickListener;
import app.floatmenu.MenuItemView;
import app.menu.MenuItemInfo;
import app.visibility.SwipeDirection;
import clickspan.DensityUtil;

/**
 * 悬浮窗口总控制，用于显示窗口展开
 */
public final class FloatBallManager {
    /**
     * get() is passed straight to the view constructors, so the Activity must still be alive
     * whenever a ball or menu is built.
     */
    public WeakReference<Activity> activityRef;  //Activity弱引用，防止内存泄漏
    public WindowManager windowManager;  //全局WindowManager，用于显示各个View
    public WindowManager.LayoutParams layoutParams;  //窗口的属性

    public BallConfig config;  //悬浮球配置
    public BallView ballView;  //可以隐藏的图标布局
    /**
     * Nothing in this class clears it, so after the first show() later calls return without
     * re-adding the ball.
     */
    public boolean shown;  //图标显示状态

    public static final class Holder {
        public static final FloatBallManager instance = new FloatBallManager();
    }

    private void showBall() {
        // The hide task is posted before addView, so it stays scheduled even when adding fails and
        // only the exception is logged.
        BallView ball = ballView;
        // 4秒后执行隐藏任务
        ball.handler.postDelayed(ball.hideRunnable, 4000);
        try {
            ball.windowManager.addView(ball, ball.layoutParams);
        } catch (Exception e) {
            ZyLog.showException("BallView#show", e);
        }
    }

    /**
     * ballSide changes even when the list is null or empty and the method returns with the ball
     * still showing.
     */
    private void expandMenu(SwipeDirection side) {
        this.ballSide = side;
        List<MenuItemInfo> menuItems = config.menuItems;
        if (menuItems == null || menuItems.size() == 0) {
            ZyLog.showLog("未设置Item...不做处理");
            return;
        }
        FloatMenuView menuView = createExpandView();
        {
            // The menu is added only when both its window manager and params are set, but the
            // dismiss task below is posted either way.
            ViewManager windowManager = menuView.windowManager;
            WindowManager.LayoutParams windowLayoutParam = menuView.windowLayoutParam;
            if (windowManager != null && windowLayoutParam != null) {
                try {
                    windowManager.addView(menuView, windowLayoutParam);
                } catch (Exception e) {
                    ZyLog.showException("ExpandView#show", e);
                }
            }
            // 5秒后执行收起任务
            menuView.handler.postDelayed(menuView.dismissRunnable, 5000);
        }

        BallView ball = ballView;
        // Cancels the pending hide task so it cannot run on the ball removed just below.
        ball.handler.removeCallbacks(ball.hideRunnable);
        try {
            ball.windowManager.removeViewImmediate(ball);
        } catch (Exception e) {
            ZyLog.showException("BallView#dismiss", e);
        }
    }

    /**
     * Set from the ball's click direction in expandMenu() and read by createExpandView(); separate
     * from config.ballSide, which only places the ball.
     */
    public SwipeDirection ballSide = SwipeDirection.LEFT;

    /**
     * 显示球
     */
    public final void show() {
        if (shown) {
            return;
        }

        if (ballView == null) {
            ballView = new BallView(activityRef.get(), config.logoRes);
            ballView.setBallSide(config.ballSide);  //设置悬浮球的位置
            ballView.windowManager = windowManager;  //设置全局WindowManager
            ballView.layoutParams = layoutParams;
            ballView.setDrawDarkBg(true);
            ballView.setClickListener(direction -> FloatBallManager.this.expandMenu(direction));
        }
        showBall();
        shown = true;
    }

    /**
     * Builds but does not attach the menu: one 40 dp high item per menu entry with 4 dp side
     * margins, then a 40×40 dp logo that dismisses the menu when clicked.
     */
    public final FloatMenuView createExpandView() {
        FloatMenuView menuView = new FloatMenuView(activityRef.get());
        menuView.setWindowManager(windowManager);
        menuView.setWindowLayoutParam(layoutParams);
        menuView.setMenuItemList(config.menuItems);
        menuView.setScreenSide(ballSide);
        menuView.setBackgroundResource(config.expandBgRes);
        menuView.setLogoResource(config.logoRes);
        menuView.setLogoBackgroundRes(config.expandLogoBgRes);
        menuView.setDismissListener(() -> FloatBallManager.this.showBall());
        // 添加菜单项
        for (MenuItemInfo item : menuView.menuItems) {
            MenuItemView itemView = new MenuItemView(menuView.getContext());
            itemView.setText(item.title);
            // Black at alpha 0x99, about 60% opaque.
            itemView.setTextColor(0x99000000);
            itemView.setIconResource(item.iconResId);
            itemView.setBackgroundColor(Color.TRANSPARENT);
            itemView.setOnClickListener(new MenuItemClickListener(menuView, item, itemView));
            ViewGroup.MarginLayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dip2px(menuView.getContext(), 40));
            itemParams.setMargins(DensityUtil.dip2px(menuView.getContext(), 4), 0,
                    DensityUtil.dip2px(menuView.getContext(), 4), 0);
            menuView.addView(itemView, itemParams);
        }
        // 添加Logo，只显示图标
        MenuItemView logoView = new MenuItemView(menuView.getContext());
        // The logo reuses MenuItemView with its label hidden and its icon stretched to fill it,
        // inset 5 dp on every side.
        View titleView = logoView.label;
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        if (logoView.icon != null) {
            ViewGroup.MarginLayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            iconParams.setMargins(DensityUtil.dip2px(logoView.getContext(), 5),
                    DensityUtil.dip2px(logoView.getContext(), 5),
                    DensityUtil.dip2px(logoView.getContext(), 5),
                    DensityUtil.dip2px(logoView.getContext(), 5));
            logoView.icon.setLayoutParams(iconParams);
            logoView.icon.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        logoView.setIconResource(menuView.logoResource);
        logoView.setBackgroundResource(menuView.logoBackgroundRes);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(menuView.getContext(), 40),
                DensityUtil.dip2px(menuView.getContext(), 40));
        // On the left side the logo goes at index 0, ahead of every item; otherwise it is appended
        // after the last one.
        if (menuView.screenSide == SwipeDirection.LEFT) {
            menuView.addView(logoView, 0, logoParams);
        } else {
            menuView.addView(logoView, logoParams);
        }
        logoView.setOnClickListener(new DismissClickListener(menuView));
        return menuView;
    }

}
