/*
 * Holds one shared registry of ad providers keyed by ad id, with open slots for an activity
 * reference and a container, and keeps the first provider registered for each id.
 */
package app.ads2;

import landaLor.AdProvider;

import android.app.Activity;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class AdRegistry {

    public WeakReference<Activity> activityRef = null;
    public FrameLayout container = null;

    public final HashMap adMap = new HashMap();

    /**
     * The holder class is initialized by the JVM only once, on first access, so every call returns
     * the same registry.
     */
    public static AdRegistry getInstance() {
        return SingletonHolder.instance;
    }

    public static final class SingletonHolder {
        public static final AdRegistry instance = new AdRegistry();
    }

    public final void registerAd(String adId, AdProvider adShowComponent) {
        // A duplicate id returns early, so a later registration never replaces the provider
        // already stored.
        if (adMap.containsKey(adId)) {
            return;
        }
        adMap.put(adId, adShowComponent);
    }
}
