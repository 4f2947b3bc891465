/*
 * Listener for forced interstitial plays that only logs failures with their message; show and
 * close events do nothing.
 */
package ad.strategy;

import com.evrimex.core.ovm.interf.IOVMADListener;
import com.evrimex.core.util.common.ZyLog;

public final class ForceAdListener implements IOVMADListener {
    @Override
    public void onAdFail(int code, String msg) {
        ZyLog.showError("ForceAdLogic#onAdFail:" + msg);
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClose() {
    }
}
