/*
 * Click listener that calls proceed() on the stored SslErrorHandler, telling the WebView to
 * continue the load that raised the SSL error.
 */
package app.dialog;

import android.view.View;
import android.webkit.SslErrorHandler;

import com.evrimex.core.interf.SingleClickListener;

/**
 * <p>
 * 重试按钮点击回调
 *
 */
public final class ProceedClickListener extends SingleClickListener {

    public final SslErrorHandler handler;

    public ProceedClickListener(SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onSingleClick(View v) {
        handler.proceed();
    }
}
