package adcontroller;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.evrimex.core.util.common.ZyLog;

public final class MimoInitCallback implements MimoSdk.InitCallback {
    @Override
    public final void success() {
        // Success marks rewards ready and sets rewardDelay to 30. Failure clears only rewardReady
        // and leaves rewardDelay unchanged.
        RewardAdManager controller = RewardAdManager.SingletonHolder.INSTANCE;
        controller.rewardReady = true;
        controller.rewardDelay = 30L;
    }

    @Override
    public final void fail(int i, String s) {
        ZyLog.showError("xiaomi init failed code:" + i + ";msg:" + s);
        RewardAdManager.SingletonHolder.INSTANCE.rewardReady = false;
    }
}
