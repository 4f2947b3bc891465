package app.floatmenu;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;

import app.visibility.SwipeDirection;
import app.visibility.SwipeListener;
import app.visibility.VisibilityState;
import clickspan.DensityUtil;

/**
 * 悬浮球：贴在屏幕边缘的 logo，显示一段时间后隐藏一半，点击时报告所在的一侧
 */
public final class BallView extends ImageView {
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;

    public SwipeDirection ballSide = SwipeDirection.LEFT;
    public VisibilityState state = VisibilityState.VISIBLE;

    /**
     * Bound to the main looper, so a posted hideRunnable runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable hideRunnable = this::halfHide;

    public BallView(Context context, int logoRes) {
        super(context);
        int padding = DensityUtil.dp2px(context, 4);
        setPadding(padding, padding, padding, padding);
        setImageResource(logoRes);
    }

    public void setBallSide(SwipeDirection side) {
        this.ballSide = side;
    }

    public void setDrawDarkBg(boolean drawDarkBg) {
        // 半透明深色底，让 logo 在任何游戏画面上都看得清
        setBackgroundColor(drawDarkBg ? 0x66000000 : Color.TRANSPARENT);
    }

    public void setClickListener(SwipeListener listener) {
        setOnClickListener(v -> listener.onSwipe(ballSide));
    }

    /**
     * Every time the ball is put back in the window it shows whole again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setTranslationX(0);
        state = VisibilityState.VISIBLE;
    }

    /**
     * Slides half of the ball past the screen edge it sits on.
     */
    private void halfHide() {
        float half = getWidth() / 2f;
        setTranslationX(ballSide == SwipeDirection.LEFT ? -half : half);
        state = VisibilityState.HALF_VISIBLE;
    }
}
