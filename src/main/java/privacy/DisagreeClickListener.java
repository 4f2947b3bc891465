/*
 * Handles the privacy dialog's cancel button: the first click only shows a toast, and any later
 * click closes the splash and ends the process.
 */
package privacy;

import android.view.View;

import com.evrimex.core.interf.SingleClickListener;
import com.evrimex.core.provider.ToastProvider;

public final class DisagreeClickListener extends SingleClickListener {

    public final SplashActivity splash;

    public DisagreeClickListener(SplashActivity splash) {
        this.splash = splash;
    }

    @Override
    public final void onSingleClick(View v) {
        // backPressed lives on the splash, so the toast shows once per activity instance.
        if (!splash.backPressed) {
            ToastProvider.provider().showLong(splash, "同意隐私政策后，才能继续游玩哟 (*^_^*)");
            splash.backPressed = true;
        } else {
            splash.finish();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
