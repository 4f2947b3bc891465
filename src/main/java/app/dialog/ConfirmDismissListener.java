/*
 * Confirm-button listener made by CommonDialog.Builder.build(): closes the dialog, then calls the
 * builder's okListener if one is set, reading it at click time rather than at construction.
 */
package app.dialog;

import android.view.View;

import com.evrimex.core.interf.SingleClickListener;

/**
 * <p>
 * 确认关闭事件监听
 *
 */
public final class ConfirmDismissListener extends SingleClickListener {

    public final CommonDialog.Builder params;
    public final CommonDialog         dialog;

    public ConfirmDismissListener(CommonDialog.Builder params, CommonDialog dialog) {
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public final void onSingleClick(View v) {
        dialog.dismiss();
        if (params.okListener != null) {
            params.okListener.onSingleClick(v);
        }
    }

}
