/*
 * Runs a full-screen splash with a background image, an age-rating badge and optional software
 * text, then gates entry on the privacy agreement. When the user has not agreed and a policy URL
 * exists, onCreate() shows a dialog and stops; its agree and cancel listeners take over from
 * there. Otherwise it stores the agreed flag, calls enterApp(), and startAfterDelay() calls
 * startMain() three seconds later. Subclasses supply the window setup, SDK init, entry and
 * main-screen steps.
 */
package privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrimex.base.R;
import com.evrimex.core.data.SdkConfig;
import com.evrimex.core.data.SdkOptional;
import com.evrimex.core.util.common.ZyLog;

import app.common.StringUtils;
import app.dialog.CommonDialog;
import app.secure.SecurePrefs;
import clickspan.DensityUtil;

/**
 * 封装启动页逻辑
 * 启动页展示，父类方法封装
 * 相关：CommonDialog、PolicyDialogFragment
 */
public abstract class SplashActivity extends Activity {

    /**
     * Layout-----------------------------------------------------------------------------------------------------------
     */
    public ImageView bgImage;  //背景
    public ImageView ageImage;  //适龄提示

    /**
     * Read and set by the cancel listener: false until the first cancel click, after which the
     * next cancel exits.
     */
    public boolean backPressed = false;  //是否已点击过取消

    /**
     * LifeCycle--------------------------------------------------------------------------------------------------------
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh launch at the root of its task builds the splash; a recreated activity, or
        // one started on top of others in its task, logs and finishes.
        if (isTaskRoot() && savedInstanceState == null) {

                // From Android P the window may draw into the display cutout on the short edges;
                // the flags below then hide the status and navigation bars in sticky immersive
                // mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    LayoutParams attr = getWindow().getAttributes();
                    attr.layoutInDisplayCutoutMode =
                            LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    getWindow().setAttributes(attr);
                }
                // Must come before setContentView() below, which the framework requires for window
                // features.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    getWindow().getDecorView().findViewById(android.R.id.content).setForceDarkAllowed(false);
                }

                // SecurePrefs calls later in this method and in the agree listener run after this
                // assignment.
                SecurePrefs.preferences = getApplication().getSharedPreferences("AboutSp", Context.MODE_PRIVATE);
                // Subclass hook runs before any content view is set.
                setupWindow();

                final RelativeLayout root = new RelativeLayout(this);

                root.setBackgroundColor(Color.WHITE);
                setContentView(root, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                bgImage = new ImageView(this);
                bgImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                bgImage.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                bgImage.setLayoutParams(bgParams);
                // The config flag picks between the two background images.
                boolean isShuping = SdkConfig.get().getConfig().getGameIsShu();
                bgImage.setImageResource(isShuping ? R.drawable.zy_age_v : R.drawable.zy_age_h);
                root.addView(bgImage);

                ageImage = new ImageView(this);
                ageImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // 76×140 dp badge pinned to the top end corner, 30 dp from the top and end edges.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 76), DensityUtil.dip2px(this, 140));
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                params.setMargins(0, DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 30), 0);
                ageImage.setLayoutParams(params);
                // 读取Manifest中配置的适龄
                Bundle metaData = null;
                try {
                    metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
                } catch (PackageManager.NameNotFoundException e) {
                    ZyLog.showLog("ManifestUtil#getApplicationMetaInfo is null");
                }
                // A missing meta-data bundle falls back to 12, and a missing key reads as 0 from
                // Bundle.getInt, which lands in the default branch and shows the 12 image. For
                // example ZY_ADAPTIVE_AGE = 16 shows the 16 badge, while 15 shows the 12 one.
                int age = metaData != null ? metaData.getInt("ZY_ADAPTIVE_AGE") : 12;
                switch (age) {
                    case 8:
                        ageImage.setImageResource(R.drawable.zy_age_8);
                        break;
                    case 12:
                    default:
                        ageImage.setImageResource(R.drawable.zy_age_12);
                        break;
                    case 16:
                        ageImage.setImageResource(R.drawable.zy_age_16);
                        break;
                    case 18:
                        ageImage.setImageResource(R.drawable.zy_age_18);
                        break;
                }
                root.addView(ageImage);

                String softInfo = SdkConfig.get().getSoftInformation();
                if (!TextUtils.isEmpty(softInfo)) {
                    TextView tv = new TextView(this);
                    tv.setTextColor(Color.BLACK);
                    // Turns the 12 dp pixel size back into sp by dividing by scaledDensity and
                    // adding 0.5 before the int cast, which rounds: 36 px at scaledDensity 3 gives
                    // 12.5, truncated to 12.
                    tv.setTextSize((int) (DensityUtil.dip2px(this, 12) / getResources().getDisplayMetrics().scaledDensity + 0.5f));
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(softInfo);
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    p.setMargins(DensityUtil.dip2px(this, 20), 0, DensityUtil.dip2px(this, 20), DensityUtil.dip2px(this, 20));
                    root.addView(tv, p);
                }

                //是否已同意隐私政策
                boolean agree = SecurePrefs.isPrivacyAgreed();
                // initSdk() runs only on this not-yet-agreed path, before the dialog; an
                // already-agreed launch skips it.
                if (!agree) {
                    //先进行一次自定义的初始化
                    initSdk();
                    String url = SdkOptional.get().getConfig().getUserPrivacy();
                    // With no policy URL there is nothing to show, so execution falls through and
                    // the user is marked as agreed without a dialog.
                    if (StringUtils.isNotEmpty(url)) {
                        //显示弹窗
                        CommonDialog.Builder builder = new CommonDialog.Builder(this);
                        builder.title = "隐私政策";
                        SpannableString ss = new SpannableString("         欢迎游玩我司提供的休闲游戏，我司非常重视您的隐私保护，请认真阅读《隐私政策》全部条款。我司将严格按照各项条款，为您提供更好的服务。");
                        // Characters from index 41 up to but not including 47 become the clickable
                        // link, drawn in the first colour normally and the second when pressed.
                        ss.setSpan(new PolicyClickSpan(this,
                                Color.parseColor("#1e90ff"), Color.parseColor("#fac200")
                        ), 41, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.message = ss;
                        builder.gravity = Gravity.START;
                        DisagreeClickListener disagreeListener = new DisagreeClickListener(this);
                        builder.cancelText = "取消";
                        builder.cancelListener = disagreeListener;
                        AgreeClickListener agreeListener = new AgreeClickListener(this);
                        builder.okText = "同意并进入";
                        builder.okListener = agreeListener;
                        Dialog dialog = builder.build();
                        Window window = dialog.getWindow();
                        // Without a window the method returns without showing the dialog or
                        // entering the app.
                        if (window == null) {
                            ZyLog.showError("Can't show dialog, Window get null.");
                            return;
                        }
                        WindowManager.LayoutParams lp = window.getAttributes();
                        // Fixed 260×210 dp dialog size.
                        lp.width = DensityUtil.dip2px(this, 260);
                        lp.height = DensityUtil.dip2px(this, 210);
                        window.setAttributes(lp);
                        dialog.show();
                        // Returns here so entry waits for the agree listener, which repeats the
                        // flag, enterApp() and startAfterDelay() steps below.
                        return;
                    }
                }
                // Already-agreed launches rewrite the same flag before entering.
                SecurePrefs.putEncrypted("KEY_AGREE_PRIVACY", Boolean.TRUE);
                enterApp();
                startAfterDelay();

        } else {
            ZyLog.showError("禁止启动，栈异常 ...");
            finish();
        }
    }


    //设置不同游戏的启动窗口
    public abstract void setupWindow();

    //进入主界面
    public abstract void startMain();

    public abstract void initSdk();

    public abstract void enterApp();

    /**
     * Posts to the main looper, so startMain() runs on the UI thread 3000 ms later; each call
     * posts a separate task and nothing here cancels it.
     */
    public final void startAfterDelay() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> onDelayElapsed(), 3000);
    }

    private void onDelayElapsed() {
        startMain();
    }

}
