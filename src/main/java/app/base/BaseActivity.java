/*
 * Base activity that consumes the back and home keys and tracks its resume state. On resume it
 * either runs a pending one-shot refresh() or restarts the app's launcher entry. Subclasses supply
 * refresh(), and the lifecycle hooks are final.
 */
package app.base;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import privacy.SplashActivity;

/**
 * <p>
 * 拦截返回键和 Home 键的 Activity 基类
 *
 */
public abstract class BaseActivity extends SplashActivity {


    public FrameLayout mContentView;


    public boolean resumed = false;
    public boolean launched = false;
    /**
     * Set by callers to request one refresh() on the next onResume.
     */
    public boolean refreshOnResume = false;

    /**
     * 窗口初始化
     */
    @Override
    public void setupWindow() {
        mContentView = findViewById(android.R.id.content);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME || super.onKeyDown(keyCode, event);
    }


    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
        launched = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        // launched is cleared in onPause, so this only fires when onResume runs twice with no
        // onPause between.
        if (launched) {
            relaunchApp();
        }
        launched = true;
        if (refreshOnResume) {
            // Cleared before refresh() so that a refresh which sets it again schedules another
            // one.
            refreshOnResume = false;
            refresh();
        }
    }

    public final void relaunchApp() {
        if (!launched) {
            launched = true;
            return;
        }
        ComponentName cn = new ComponentName(getPackageName(), "com.gghelper.boot.GgActivity");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(cn);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * 刷新
     */
    public abstract void refresh();
}
