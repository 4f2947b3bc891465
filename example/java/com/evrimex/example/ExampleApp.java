/*
 * Configures the library for the example game when the process starts, then starts it. The ad
 * config with its default placement IDs, the soft information for the splash and the privacy
 * policy address all go into process-wide holders first. Only then does appInit run, because it
 * reads them.
 */
package com.evrimex.example;

import android.app.Application;

import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.data.SdkOptional;
import com.evrimex.dev.Dayz;
import com.evrimex.dev.config.XMAdConfig;

/**
 * The example game's Application: hands the library its configs, then starts it.
 */
public class ExampleApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SdkConfig.get().setConfig(new XMAdConfig() {
            @Override
            public String getDefaultRewardId() {
                return "reward_default";
            }

            @Override
            public String getDefaultInterId() {
                return "inter_default";
            }

            @Override
            public String getDefaultBannerId() {
                return "banner_default";
            }

            @Override
            public String getDefaultSplashId() {
                return "splash_default";
            }

            @Override
            public String getUMengKey() {
                return "example_umeng_key";
            }

            @Override
            public boolean getGameIsShu() {
                return true;
            }
        });
        SdkConfig.get().setSoftInformation("著作权人：示例游戏工作室  出版单位：示例出版社");
        SdkOptional.get().setConfig(() -> "http://127.0.0.1:18790/privacy.html");
        // Must stay after the setters above. AppInitTest shows that with no ad config, appInit
        // creates no ad collection and registers no ads.
        Dayz.getInstance().appInit(this);
    }
}
