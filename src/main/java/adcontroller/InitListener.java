/*
 * Init listener that does nothing on success and logs the error code and message through
 * ZyLog.showError on failure.
 */
package adcontroller;

import com.evrimex.core.interf.normal.IInitListener;
import com.evrimex.core.util.common.ZyLog;

public final class InitListener implements IInitListener {
    @Override
    public final void onInitSuccess() {

    }

    @Override
    public final void onInitFailed(int errCode, String msg) {
        ZyLog.showError("ZyActivity#onInitFailed ...code:" + errCode + ";msg:" + msg);
    }
}
