/*
 * Collection whose subclass constructor fills the two public maps through the final add methods. A
 * second add with the same key or type replaces the earlier entry. In adImpls a replaced key keeps
 * its first position.
 */
package com.evrimex.core.proxy;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the ad implementation collection that AdProxy creates: its constructor registers the
 * function providers by type and the ads by key.
 */
public abstract class ImplementProxy {
    public final Map<Class<?>, Object> funcImpls = new HashMap<>();
    // Keeps registration order, so the default ads come before the plan's.
    public final Map<Object, Object> adImpls = new LinkedHashMap<>();

    public final void addFuncImpl(Class<?> type, Object impl) {
        funcImpls.put(type, impl);
    }

    public final void addAdImpl(String key, Object ad) {
        adImpls.put(key, ad);
    }
}
