/*
 * One IOVMConfig and the soft-information text for the whole process, held by a nested-class
 * singleton built when Singleton is first used. The setters overwrite without checks. ExampleApp
 * sets both in Application.onCreate, before appInit runs.
 */
package com.evrimex.core.data;

import com.evrimex.core.ovm.interf.IOVMConfig;

/**
 * A process-wide holder for the ad config and the splash screen's soft information. getConfig
 * returns null until setConfig runs.
 */
public final class SdkConfig {
    private IOVMConfig config;
    private String softInformation;

    public static SdkConfig get() {
        return Singleton.INSTANCE;
    }

    public IOVMConfig getConfig() {
        return this.config;
    }

    public void setConfig(IOVMConfig config) {
        this.config = config;
    }

    public String getSoftInformation() {
        return this.softInformation;
    }

    public void setSoftInformation(String softInformation) {
        this.softInformation = softInformation;
    }

    public static final class Singleton {
        public static final SdkConfig INSTANCE = new SdkConfig();
    }
}
