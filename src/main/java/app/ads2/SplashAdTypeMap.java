/*
 * Maps splash ad type ordinals to case numbers: Splash_Normal gives 1, Splash_Native gives 2, and
 * any other type reads 0.
 */
package app.ads2;

import com.evrimex.core.ovm.model.OvmAdInfo;

/**
 * 开屏广告类型的 switch 映射表
 */
public final class SplashAdTypeMap {
    public static final int[] $SwitchMap$com$evrimex$core$ovm$model$OvmAdInfo$AdType = new int[OvmAdInfo.AdType.values().length];

    static {
        // A NoSuchFieldError is caught, so a missing constant leaves its slot at 0 instead of
        // failing.
        try {
            $SwitchMap$com$evrimex$core$ovm$model$OvmAdInfo$AdType[OvmAdInfo.AdType.Splash_Normal.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$evrimex$core$ovm$model$OvmAdInfo$AdType[OvmAdInfo.AdType.Splash_Native.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
