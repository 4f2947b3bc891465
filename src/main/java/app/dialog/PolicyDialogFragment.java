/*
 * Shows the privacy policy page from the SDK config in a WebView inside one shared dialog
 * fragment. showPolicy() puts the URL into the fragment's arguments and either re-shows the added
 * dialog or adds the fragment. onCreateView then builds and configures the WebView and loads that
 * URL. onStart and configuration changes resize the dialog window from the screen size and an
 * orientation flag, and dismiss() also destroys the WebView. SSL errors cancel the load and offer
 * a retry-or-cancel dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrimex.base.R;
import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.data.SdkOptional;
import com.evrimex.core.interf.SingleClickListener;
import com.evrimex.core.util.common.ZyLog;

import app.common.StringUtils;
import clickspan.ScreenUtils;

/**
 * <p>
 * 隐私政策弹框
 *
 */
public final class PolicyDialogFragment extends DialogFragment {

    /**
     * Single fragment reused by every showPolicy() call, created on first use.
     */
    public static PolicyDialogFragment instance;

    public Activity activity;
    public WebView  webView;


    public static void showPolicy(final Activity activity) {
        if (instance == null) {
            instance = new PolicyDialogFragment();
        }
        String url = SdkOptional.get().getConfig().getUserPrivacy();
        // An empty URL is only logged, and the arguments from any earlier call stay in place.
        if (StringUtils.isEmpty(url)) {
            ZyLog.showError("launch webView error,url is empty");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("target_url", url);
            instance.setArguments(bundle);
        }
        // When already added, the existing dialog is shown again without rebuilding its view.
        if (instance.isAdded()) { // 如果已经 Added，直接调用 show 方法
            instance.getDialog().show();
        } else {
            instance.show(activity.getFragmentManager(), "policy");
        }
    }

    @Override
    public final void dismiss() {
        // The WebView is cleared and destroyed after the dialog closes, and the field still holds
        // the destroyed instance.
        super.dismiss();
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for inflating the layout and for measuring the screen in adjustWindowSize().
        this.activity = activity;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustWindowSize();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These flags change the host activity's window: full screen, with the soft keyboard kept
        // hidden and the layout not resized.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setStyle(STYLE_NO_TITLE, R.style.dialog_zy_common_style);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // DialogFragment's inherited onCreateView returns null by default, so this branch normally
        // builds the view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = LayoutInflater.from(activity)
                    .inflate(R.layout.zy_act_webview, container, false);

            Bundle    bundle    = getArguments();
            // Missing arguments give a null targetUrl.
            final String targetUrl = bundle == null ? null : bundle.getString("target_url", null);

            webView = view.findViewById(R.id.zy_wb);
            View closeView = view.findViewById(R.id.zy_wb_cls);
            // The close button goes through this fragment's dismiss(), which also tears down the
            // WebView.
            closeView.setOnClickListener(new DismissPolicyListener(this));
            WebSettings webSettings = webView.getSettings();
            // 设置是否能放大缩小
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);
            // 设置为不使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // 配置适合当前WebView 显示区域的布局
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // 设置字体大小不跟随系统的变化
            webSettings.setTextZoom(100);
            // 设置默认编码
            webSettings.setDefaultTextEncodingName("utf-8");
            // 设置启用数据库
            webSettings.setDatabaseEnabled(true);
            // 设置启用 DomStorage
            webSettings.setDomStorageEnabled(true);
            // 设置启渲染 js
            webSettings.setJavaScriptEnabled(true);
            // 设置对混合内容的处理方式
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webView.setWebChromeClient(new WebChromeClient());
            // Loads every link inside this WebView and handles SSL errors with a retry dialog.
            webView.setWebViewClient(new PolicyWebViewClient());
            webView.loadUrl(targetUrl);
        }
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so sizing is applied here and again on
        // configuration changes.
        adjustWindowSize();
    }

    public final void adjustWindowSize() {
        Window window = this.getDialog().getWindow();

        if (window == null) {
            ZyLog.showError("PolicyDialogFragment#setWindowSizeAndPosition window is null. ");
            return;
        }

        // 获取当前焦点视图
        window.getCurrentFocus();

        // 设置 Dialog 背景
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // 设置Dialog位置
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        boolean isShu = SdkConfig.get().getConfig().getGameIsShu();
        // Worked example on a 1080 x 2340 screen: with the flag set, the window is 972 x 1638 (0.9
        // and 0.7). On a 2340 x 1080 screen without it, the window is 1872 x 972 (0.8 and 0.9).
        if (isShu) {
            params.width = (int) (ScreenUtils.getScreenWidth(activity) * 0.9);
            params.height = (int) (ScreenUtils.getScreenHeight(activity) * 0.7);
        } else {
            params.width = (int) (ScreenUtils.getScreenWidth(activity) * 0.8);
            params.height = (int) (ScreenUtils.getScreenHeight(activity) * 0.9);
        }
        window.setAttributes(params);
    }

    /**
     * <p>
     * WebView 客户端
     *
     */
    public final class PolicyWebViewClient extends WebViewClient {

        /**
         * 所属的弹框
         */
        public PolicyDialogFragment getFragment() {
            // Lets SslCancelListener reach the enclosing fragment's dialog.
            return PolicyDialogFragment.this;
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The pending load is cancelled at once. The dialog then offers 重试, which reloads the
            // page, or 取消, which closes the policy dialog.
            handler.cancel();
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.message = "网络异常，请重试";
            builder.cancelText = "取消";
            builder.cancelListener = new SslCancelListener(this, handler);
            builder.okText = "重试";
            builder.okListener = new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    view.reload();
                }
            };
            builder.build().show();
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            // Returning true after loading the URL here keeps navigation inside this WebView.
            return true;
        }
    }

}
