/*
 * Repeats a forced interstitial on the main thread. Each handled message marks RewardAdManager as
 * force-showing, shows the interPlan plan through InterAdStrategy with the shared ForceAdListener,
 * then queues the next message, so one sent message starts an endless cycle. interPlan must be set
 * before the first message arrives.
 */
package ad.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import adcontroller.RewardAdManager;
import com.evrimex.core.ovm.model.OvmPlanInterBean;

/**
 * 强制广告管理器
 */
public final class ForceAdController {
    //单例持有类
    public static final class Instance {
        public static final ForceAdController INSTANCE = new ForceAdController();
    }

    public final Handler handler;
    public OvmPlanInterBean interPlan;
    public final ForceAdListener forceListener;

    public ForceAdController() {
        this.forceListener = new ForceAdListener();
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                RewardAdManager.SingletonHolder.INSTANCE.forceShowing = true;
                InterAdStrategy.SingletonHolder.INSTANCE.showPlan(interPlan.getPlan_name(), forceListener);
                // The delay is inter_force seconds converted to milliseconds, e.g. 30 gives 30000
                // ms; the long literal keeps the multiplication out of int range.
                sendEmptyMessageDelayed(0, interPlan.getInter_force() * 1000L);
            }
        };
    }
}
