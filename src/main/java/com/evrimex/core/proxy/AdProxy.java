/*
 * Holds the one ImplementProxy that reflect creates from a fixed class name, and answers lookups
 * against it: function providers by type, ads by placement ID or class. Every lookup treats a null
 * collection as empty. Before reflect runs, or after it fails, getFuncImpl and getAdImpl return
 * null and addAdImpl does nothing.
 */
package com.evrimex.core.proxy;

import com.evrimex.core.util.common.ZyLog;

import java.util.Collections;
import java.util.Map;

/**
 * Entry to the ad implementations, which live in the game-specific collection created by
 * reflection.
 */
public final class AdProxy {
    private static final String COLLECTION = "com.evrimex.dev.implement.ADImplementCollection";

    /**
     * Replaced on each reflect call; all the other methods read this field.
     */
    private static ImplementProxy implement;

    /**
     * Creates a new collection on every call; null when it cannot be created.
     */
    public static ImplementProxy reflect() {
        try {
            implement = (ImplementProxy) Class.forName(COLLECTION).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            ZyLog.showError("AdProxy#reflect " + e);
            implement = null;
        }
        return implement;
    }

    public static Object getFuncImpl(Class<?> type) {
        return implement == null ? null : implement.funcImpls.get(type);
    }

    /**
     * The key is a placement id; a class finds the first registered ad of that type.
     */
    public static Object getAdImpl(Object key) {
        Map<Object, Object> ads = allAds();
        Object ad = ads.get(key);
        // Falls back to a scan in registration order. With two ads of one class, the default,
        // registered first, wins.
        if (ad == null && key instanceof Class) {
            for (Object value : ads.values()) {
                if (((Class<?>) key).isInstance(value)) {
                    return value;
                }
            }
        }
        return ad;
    }

    public static void addAdImpl(String key, Object ad) {
        if (implement != null) {
            implement.addAdImpl(key, ad);
        }
    }

    public static Map<Object, Object> allAds() {
        return implement == null ? Collections.emptyMap() : implement.adImpls;
    }
}
