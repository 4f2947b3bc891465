/*
 * Maps each ad type's ordinal to a small case number: Banner_Normal gives 1, Banner_NativeExpress
 * gives 2, and every other type reads 0.
 */
package app.ads2;

import com.evrimex.core.ovm.model.OvmAdInfo;

/**
 * Banner 广告类型的 switch 映射表
 */
public final class BannerAdTypeMap {
    public static final int[] $SwitchMap$com$evrimex$core$ovm$model$OvmAdInfo$AdType = new int[OvmAdInfo.AdType.values().length];

    static {
        // A NoSuchFieldError is swallowed, so a constant absent at run time just leaves its slot
        // at 0.
        try {
            $SwitchMap$com$evrimex$core$ovm$model$OvmAdInfo$AdType[OvmAdInfo.AdType.Banner_Normal.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$evrimex$core$ovm$model$OvmAdInfo$AdType[OvmAdInfo.AdType.Banner_NativeExpress.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
