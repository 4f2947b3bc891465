/*
 * Abstract provider whose subclasses supply an exit flow that reports to an IExitListener, and a
 * login that reports to a LoginCallback.
 */
package adapi;

import android.app.Activity;

import com.evrimex.core.interf.normal.IExitListener;

import adcontroller.LoginCallback;

/**
 * The game-center login, and its exit dialog.
 */
public abstract class ExitAdProvider {
    public abstract void exit(Activity activity, IExitListener exitListener);

    public abstract void login(Activity activity, LoginCallback loginListener);

}
