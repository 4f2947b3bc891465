/*
 * Holds one process-wide IOptionalConfig in a holder-class singleton; setConfig replaces it, and
 * getConfig returns null until a config is set.
 */
package com.evrimex.core.data;

import com.evrimex.core.interf.IOptionalConfig;

public final class SdkOptional {
    private IOptionalConfig config;

    public static SdkOptional get() {
        return Singleton.INSTANCE;
    }

    public IOptionalConfig getConfig() {
        return this.config;
    }

    public void setConfig(IOptionalConfig config) {
        this.config = config;
    }

    public static final class Singleton {
        public static final SdkOptional INSTANCE = new SdkOptional();
    }
}
