/*
 * A menu entry built in code: a RelativeLayout holding a 26dp icon with a single-line black label
 * below it, on a transparent background. The constructor builds the icon before the label, and the
 * label's BELOW rule names the icon's id. The setters change a view only when its field is
 * non-null.
 */
package app.floatmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import clickspan.DensityUtil;

/**
 * 菜单项：图标加文字
 * @noinspection JavadocBlankLines
 */
@SuppressWarnings({"JavadocBlankLines","deprecation"})
public final class MenuItemView extends RelativeLayout {

    public TextView label;
    public ImageView icon;

    public MenuItemView(Context context) {
        super(context);
        // CENTER gravity places the icon-and-label group in the middle of whatever size the parent
        // gives this view.
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.TRANSPARENT);
        initIcon(context);
        initLabel(context);
    }

    public final void initLabel(Context context) {
        label = new TextView(context);
        label.setTextColor(Color.BLACK);
        // Converts 10dp to pixels, then to sp by dividing by scaledDensity and rounding. At
        // density 3 with font scale 1.3, 30px / 3.9 = 7.7, which gives 8sp. The label therefore
        // stays near 10dp whatever the font scale.
        label.setTextSize((int)(DensityUtil.dp2px(context, 10f)/context.getResources().getDisplayMetrics().scaledDensity+0.5f));
        label.setGravity(Gravity.CENTER);
        // Single line with one max line keeps long text from wrapping and changing the item's
        // height.
        label.setSingleLine(true);
        label.setMaxLines(1);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Puts the label under the icon through the id set in initIcon. The two values must stay
        // equal.
        params.addRule(BELOW, 0x123456);
        params.setMargins(0, 0, 0, 0);
        params.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addView(label, params);
    }

    public final void initIcon(Context context) {
        icon = new ImageView(context);
        // Fixed id shared with the label's BELOW rule. RelativeLayout resolves it among this
        // view's own children, so several items in one parent do not clash.
        icon.setId(0x123456);
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is a 26dp square. FIT_XY stretches the image to fill it without keeping the
        // aspect ratio.
        int ps = DensityUtil.dp2px(context, 26);
        LayoutParams params = new LayoutParams(ps, ps);
        params.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, 0);
        addView(icon, params);
    }

    // icon is public, so outside code may have replaced it with null. The call is then ignored.
    public void setIconResource(int iconId) {
        if(icon!=null) {
            icon.setImageResource(iconId);
        }
    }

    public void setText(String text) {
        if(label!=null) {
            label.setText(text);
        }
    }

    public void setTextColor(int textColor) {
        if(label!=null) {
            label.setTextColor(textColor);
        }
    }
}
