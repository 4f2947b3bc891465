package privacy;

import android.view.View;

import com.evrimex.core.interf.SingleClickListener;

import app.secure.SecurePrefs;

public final class AgreeClickListener extends SingleClickListener {

    public final SplashActivity splash;

    public AgreeClickListener(SplashActivity splash) {
        this.splash = splash;
    }

    @Override
    public final void onSingleClick(View v) {
        // Same order as the already-agreed path in onCreate: store the flag, call enterApp, then
        // the delayed startMain.
        // 保存用户同意隐私政策标志
        SecurePrefs.putEncrypted("KEY_AGREE_PRIVACY", Boolean.TRUE);
        splash.enterApp();
        splash.startAfterDelay();
    }
}
