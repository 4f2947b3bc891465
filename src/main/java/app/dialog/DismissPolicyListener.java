package app.dialog;

import android.view.View;

import com.evrimex.core.interf.SingleClickListener;

/**
 * <p>
 * 关闭隐私政策弹框
 *
 */
public final class DismissPolicyListener extends SingleClickListener {

    public final PolicyDialogFragment policyFragment;

    public DismissPolicyListener(PolicyDialogFragment fragment) {
        this.policyFragment = fragment;
    }

    @Override
    public final void onSingleClick(View v) {
        // Closes through the fragment's dismiss, which also clears and destroys its WebView.
        policyFragment.dismiss();
    }
}
