/*
 * Cancel listener for the SSL-error dialog: cancels the handler, then dismisses the policy
 * fragment's dialog through the WebView client's getFragment(), closing the dialog directly rather
 * than through the fragment's dismiss().
 */
package app.dialog;

import android.view.View;
import android.webkit.SslErrorHandler;

import com.evrimex.core.interf.SingleClickListener;

/**
 * <p>
 * SSL -> 取消
 *
 */
public final class SslCancelListener extends SingleClickListener {

    public final PolicyDialogFragment.PolicyWebViewClient webViewClient;
    public final SslErrorHandler                                  handler;

    public SslCancelListener(PolicyDialogFragment.PolicyWebViewClient webViewClient, SslErrorHandler handler) {
        this.webViewClient = webViewClient;
        this.handler = handler;
    }

    @Override
    public final void onSingleClick(View v) {
        handler.cancel();
        webViewClient.getFragment().getDialog().dismiss();
    }
}
