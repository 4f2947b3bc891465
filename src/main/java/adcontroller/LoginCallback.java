/*
 * Login listener that ignores success and writes the failure code and message with ZyLog.showLog,
 * as a plain log line rather than an error.
 */
package adcontroller;

import com.evrimex.core.interf.normal.ILoginListener;
import com.evrimex.core.util.common.ZyLog;

public final class LoginCallback implements ILoginListener {
    @Override
    public final void onLoginSuccess() {

    }

    @Override
    public final void onLoginFailed(int errCode, String msg) {
        ZyLog.showLog("OVMController#login failed code:" + errCode + ";msg:" + msg);
    }
}
