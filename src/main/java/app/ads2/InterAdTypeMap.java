/*
 * Maps the ordinals of four interstitial ad types to case numbers 1 to 4, in the order
 * Inter_Normal, Inter_Full, Inter_NativeTemplate, Inter_NativeExpress; all other types read 0.
 */
package app.ads2;

import com.evrimex.core.ovm.model.OvmAdInfo;

/**
 * 插屏广告类型的 switch 映射表
 */
public final class InterAdTypeMap {
    /**
     * Sized to the number of enum values, so any ordinal indexes inside the array.
     */
    public static final int[] $SwitchMap$com$evrimex$core$ovm$model$OvmAdInfo$AdType = new int[OvmAdInfo.AdType.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time skips only its own
        // entry and keeps the rest.
        try {
            $SwitchMap$com$evrimex$core$ovm$model$OvmAdInfo$AdType[OvmAdInfo.AdType.Inter_Normal.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$evrimex$core$ovm$model$OvmAdInfo$AdType[OvmAdInfo.AdType.Inter_Full.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$evrimex$core$ovm$model$OvmAdInfo$AdType[OvmAdInfo.AdType.Inter_NativeTemplate.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$evrimex$core$ovm$model$OvmAdInfo$AdType[OvmAdInfo.AdType.Inter_NativeExpress.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
