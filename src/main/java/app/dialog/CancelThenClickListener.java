/*
 * Cancel-button listener for SimpleDialog: dismisses the dialog first, then runs
 * params.cancelListener if set, reading it at click time so a listener assigned after construction
 * still applies.
 */
package app.dialog;

import android.view.View;

import com.evrimex.core.interf.SingleClickListener;

/**
 * <p>
 * 取消回调
 *
 */
public final class CancelThenClickListener extends SingleClickListener {

    public final SimpleDialog.Params params;
    public final SimpleDialog        dialog;

    public CancelThenClickListener(SimpleDialog.Params params, SimpleDialog dialog) {
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public final void onSingleClick(View v) {
        dialog.dismiss();
        if (params.cancelListener != null) {
            params.cancelListener.onSingleClick(v);
        }
    }

}
