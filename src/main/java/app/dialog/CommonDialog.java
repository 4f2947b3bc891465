/*
 * Two-button dialog assembled by the nested Builder. Callers set public fields, then build()
 * inflates the layout, hides the title or cancel button when their text is empty and wires the
 * click listeners. The result cannot be cancelled by the user and is 260 dp wide.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrimex.base.R;
import com.evrimex.core.interf.SingleClickListener;

import app.common.StringUtils;
import clickspan.DensityUtil;
import clickspan.LinkTouchMovementMethod;

/**
 * <p>
 * 通用对话框
 *
 */
public final class CommonDialog extends Dialog {

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static final class Builder {

        public final Context context;

        // 文本设置
        public String                 title;
        public CharSequence           message;
        /**
         * Applied to the message text only, and only when a message is shown.
         */
        public int                    gravity = Gravity.CENTER;
        // 左侧按钮设置
        public String                 cancelText;
        public SingleClickListener             cancelListener;
        // 右侧按钮设置
        public String                 okText;
        public SingleClickListener             okListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call creates a new dialog and view from the current field values.
         */
        public final CommonDialog build() {
            CommonDialog dialog = new CommonDialog(context, R.style.dialog_zy_common_style);
            // 布局
            View             view                 = LayoutInflater.from(context).inflate(R.layout.dialog_zy_common, null);
            // 标题
            TextView         zy_cd_title          = view.findViewById(R.id.tv_zy_cd_title);
            if (StringUtils.isEmpty(title)) {
                zy_cd_title.setVisibility(View.GONE);
            } else {
                zy_cd_title.setText(title);
            }
            // 消息
            TextView zy_cd_message = view.findViewById(R.id.tv_zy_cd_text);
            // The link-aware movement method lets clickable spans in the message respond to
            // touches, and the transparent highlight hides the press color.
            if (StringUtils.isNotEmpty(message.toString())) {
                zy_cd_message.setMovementMethod(new LinkTouchMovementMethod());
                zy_cd_message.setHighlightColor(Color.parseColor("#00000000"));
                zy_cd_message.setText(message);
                zy_cd_message.setGravity(gravity);
            }

            // 取消
            TextView zy_cd_cancel  = view.findViewById(R.id.tv_zy_cd_cancel);
            View  zy_cd_line    = view.findViewById(R.id.v_zy_cd_btn_line);
            // The cancel button runs cancelListener directly, so closing the dialog from it is
            // left to that listener.
            if (StringUtils.isEmpty(cancelText)) { // 如果没有 left 标题，left 和 line 隐藏
                zy_cd_cancel.setVisibility(View.GONE);
                zy_cd_line.setVisibility(View.GONE);
            } else { // 如果有 left 标题，left 和 line 显示
                zy_cd_cancel.setText(cancelText);
                zy_cd_cancel.setOnClickListener(cancelListener);
                zy_cd_line.setVisibility(View.VISIBLE);
            }

            // 确认
            TextView zy_cd_ok = view.findViewById(R.id.tv_zy_cd_ok);
            // With no okText the button reads 确定 and only dismisses, and okListener is then never
            // called.
            if (StringUtils.isEmpty(okText)) { // 如果没有 right 标题，默认右侧为 确定
                zy_cd_ok.setText("确定");
                zy_cd_ok.setOnClickListener(new DismissListener(dialog));
            } else {
                zy_cd_ok.setText(okText);
                // ConfirmDismissListener keeps this builder and reads okListener on each click.
                zy_cd_ok.setOnClickListener(new ConfirmDismissListener(this, dialog));
            }
            // Width is 260 dp converted to pixels for this context, and height wraps the content.
            dialog.setContentView(view, new ViewGroup.LayoutParams(DensityUtil.dp2px(context, 260.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
            // The back key and outside taps do not close it, so only the buttons do.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

    }

}
