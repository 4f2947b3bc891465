/*
 * Adapts Xiaomi game-center login and exit to the app's listener interfaces. login hands the
 * platform result to onLoginResult. On success, onLoginResult configures the shared
 * FloatBallManager with a policy menu item, computes the floating ball's window layout from the
 * screen size, shows it, and only then reports success. exit asks the platform to confirm leaving
 * and, when confirmed, finishes the activity and kills the process.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Process;
import android.view.Gravity;
import android.view.WindowManager;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.evrimex.base.R;
import com.evrimex.core.interf.normal.IExitListener;
import com.evrimex.core.interf.normal.ILoginListener;
import com.evrimex.core.util.common.ZyLog;

import adapi.ExitAdProvider;
import adcontroller.LoginCallback;
import app.menu.MenuItemInfo;
import app.visibility.SwipeDirection;
import clickspan.DensityUtil;
import clickspan.ScreenUtils;
import floatball.BallConfig;
import floatball.FloatBallManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class XiaomiLoginAdapter extends ExitAdProvider {
    /**
     * Starts the platform login and routes the result code and account info to onLoginResult.
     */
    @Override
    public void login(Activity activity, LoginCallback callback) {
        MiCommplatform.getInstance().miLogin(activity, (i, miAccountInfo) -> onLoginResult(activity, callback, i, miAccountInfo));
    }

    private void onLoginResult(final Activity activity, ILoginListener callback, int code, MiAccountInfo userInfo) {
        switch (code) {
            case -18006:
                // This result code is ignored without notifying the listener.
                return;
            case 0:
                // Attach the floating ball with a policy menu entry.
                BallConfig config = new BallConfig();
                ArrayList<MenuItemInfo> list = new ArrayList<>();
                // The single menu entry shows the policy drawable and opens the interstitial click
                // handler bound to this activity.
                list.add(new MenuItemInfo(R.drawable.zy_xm_policy, new InterstitialClickListener(activity)));
                config.menuItems = list;
                // The manager is shared. A login from another activity replaces its activity and
                // window manager.
                FloatBallManager manager = FloatBallManager.Holder.instance;
                manager.config = config;
                if (manager.activityRef == null || manager.activityRef.get() != activity) {
                    manager.activityRef = new WeakReference<>(activity);
                    manager.windowManager = null;
                }
                // Also covers the first login, and the case where the reset above leaves no window
                // manager to reuse.
                if (manager.windowManager == null) {
                    manager.windowManager = (WindowManager) manager.activityRef.get().getSystemService(Context.WINDOW_SERVICE);
                }
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                manager.layoutParams = params;
                // TYPE_APPLICATION places the ball in the activity's own window layer rather than
                // a system overlay.
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                params.format = PixelFormat.RGBA_8888;
                params.windowAnimations = android.R.style.Animation_Translucent;
                // The window is neither focusable nor touch-modal, so key input and touches
                // outside the ball still reach the activity beneath.
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // The vertical start is a quarter of the screen height minus 25 dp. For a 1920 px
                // screen where 25 dp is 75 px, (1920 - 75) / 2 / 2 gives 461 with integer
                // division.
                int y = (ScreenUtils.getScreenHeight(manager.activityRef.get())
                        - DensityUtil.dp2px(manager.activityRef.get(), 25.0f)) / 2 / 2;
                manager.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                if (manager.config.ballSide == SwipeDirection.LEFT) {
                    manager.layoutParams.x = 0;
                } else {
                    // On the right side the ball starts 50 dp in from the right edge; a 1080 px
                    // width with 50 dp as 150 px gives x = 930.
                    manager.layoutParams.x = ScreenUtils.getScreenWidth(manager.activityRef.get())
                            - DensityUtil.dp2px(manager.activityRef.get(), 50.0f);
                }
                manager.layoutParams.y = y;
                manager.layoutParams.alpha = 1.0f;
                manager.show();
                // Success is reported only after the ball has been shown, so listeners run with
                // the ball already attached.
                callback.onLoginSuccess();
                return;
            default:
                ZyLog.showError("XMUser#login failed");
                callback.onLoginFailed(code, "login failed");
                return;
        }
    }

    @Override
    public void exit(final Activity activity, final IExitListener callback) {
        MiCommplatform.getInstance().miAppExit(activity, code -> {
            // Only code 10001 counts as a confirmed exit; every other code is treated as a cancel
            // and leaves the app running.
            if (code == 10001) {
                callback.onExitSuccess();
                activity.finish();
                Process.killProcess(Process.myPid());
                return;
            }
            callback.onExitCancel();
        });
    }
}
