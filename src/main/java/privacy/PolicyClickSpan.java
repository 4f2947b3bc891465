/*
 * Opens the privacy policy in a dialog fragment when the highlighted link text in the splash
 * dialog is clicked.
 */
package privacy;

import android.os.Bundle;
import android.view.View;

import com.evrimex.core.data.SdkOptional;
import com.evrimex.core.util.common.ZyLog;

import app.common.StringUtils;
import app.dialog.PolicyDialogFragment;
import clickspan.HighlightClickableSpan;

public final class PolicyClickSpan extends HighlightClickableSpan {

    public final SplashActivity splash;

    public PolicyClickSpan(SplashActivity splash, int normalColor, int pressedColor) {
        super(normalColor, pressedColor);
        this.splash = splash;
    }

    @Override
    public final void onClick(View widget) {
        // One fragment is kept in a static field and reused across clicks.
        if (PolicyDialogFragment.instance == null) {
            PolicyDialogFragment.instance = new PolicyDialogFragment();
        }
        PolicyDialogFragment fragment = PolicyDialogFragment.instance;
        String policy = SdkOptional.get().getConfig().getUserPrivacy();
        // With no policy URL only an error is logged; the fragment is still shown, carrying
        // whatever arguments it already had.
        if (StringUtils.isEmpty(policy)) {
            ZyLog.showError("launch webView error,url is empty");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("target_url", policy);
            fragment.setArguments(bundle);
        }
        // A fragment that is already added just has its dialog shown again rather than being added
        // twice.
        if (!fragment.isAdded()) {
            fragment.show(splash.getFragmentManager(), "policy");
        } else {
            fragment.getDialog().show();
        }
    }
}
