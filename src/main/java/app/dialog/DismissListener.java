/*
 * Closes the given CommonDialog on click; build() uses it for the default 确定 button when no okText
 * is set.
 */
package app.dialog;

import android.view.View;

import com.evrimex.core.interf.SingleClickListener;

/**
 * <p>
 * 关闭对话框的监听回调
 *
 */
public final class DismissListener extends SingleClickListener {

    public final CommonDialog dialog;

    public DismissListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSingleClick(View v) {
        dialog.dismiss();
    }

}
