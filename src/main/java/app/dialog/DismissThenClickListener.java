/*
 * Confirm listener for SimpleDialog: dismisses the dialog before calling params.confirmListener,
 * so the callback runs with the dialog already closed; a null confirmListener just closes it.
 */
package app.dialog;

import android.view.View;

import com.evrimex.core.interf.SingleClickListener;

/**
 * <p>
 * 点击时，关闭对话框后再执行回调
 *
 */
public final class DismissThenClickListener extends SingleClickListener {

    public final SimpleDialog.Params params;
    public final SimpleDialog        dialog;

    public DismissThenClickListener(SimpleDialog.Params params, SimpleDialog dialog) {
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public final void onSingleClick(View v) {
        dialog.dismiss();
        if (params.confirmListener != null) {
            params.confirmListener.onSingleClick(v);
        }
    }

}
