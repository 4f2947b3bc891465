package app.ads;

import android.app.Activity;
import android.view.View;

import app.dialog.PolicyDialogFragment;
import com.evrimex.core.interf.SingleClickListener;

/**
 * 重复点击监听器
 * <p>
 * 1.防止多次打开页面
 */
public final class InterstitialClickListener extends SingleClickListener {

    public final Activity activity;

    /**
     *
     * @param activity 页面
     */
    public InterstitialClickListener(Activity activity) {
        this.activity=activity;
    }

    /**
     * Each click that reaches onSingleClick opens the dialog through PolicyDialogFragment.showPolicy,
     * using the activity given at construction.
     */
    @Override
    public void onSingleClick(View v) {
        PolicyDialogFragment.showPolicy(activity);
    }
}
