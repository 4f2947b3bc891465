package adapi;

import android.app.Activity;

import com.evrimex.core.interf.normal.IExitListener;

import adcontroller.LoginCallback;

/**
 * Both overloads show the exit ad; they differ only in the listener type.
 */
public abstract class ExitAdProvider {
    public abstract void showExitAd(Activity activity, IExitListener exitListener);

    public abstract void showExitAd(Activity activity, LoginCallback exitListener);

}
