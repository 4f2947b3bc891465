package adcontroller;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.evrimex.core.util.common.ZyLog;

public final class MimoInitCallback implements MimoSdk.InitCallback {
    @Override
    public final void success() {
        // Success marks the SDK ready and sets interCooldown to 30. Failure clears only sdkReady
        // and leaves interCooldown unchanged.
        RewardAdManager controller = RewardAdManager.SingletonHolder.INSTANCE;
        controller.sdkReady = true;
        controller.interCooldown = 30L;
    }

    @Override
    public final void fail(int i, String s) {
        ZyLog.showError("xiaomi init failed code:" + i + ";msg:" + s);
        RewardAdManager.SingletonHolder.INSTANCE.sdkReady = false;
    }
}
