/*
 * Abstract ad-plan loader. init(Application) starts the SDK with the process, while init(Activity)
 * only delegates to initAds. onEvent and release are left to subclasses.
 */
package adapi;

import android.app.Activity;
import android.app.Application;

import adcontroller.AdEvent;

/**
 * Starts the ad SDK with the application, then registers the plan's ads with the game Activity.
 */
public abstract class AdPlanLoader {

    public abstract void init(Application application);

    public void init(Activity activity) {
        initAds(activity);
    }

    public abstract void onEvent(AdEvent event);

    public abstract void initAds(Activity activity);

    public abstract void release();
}
