/*
 * Themed Dialog with a Params holder whose title and two listeners are read at click time by
 * CancelThenClickListener and DismissThenClickListener; the Params constructor ignores its
 * context.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

import com.evrimex.core.interf.SingleClickListener;

/**
 * <p>
 * 提供一个简单的对话框
 *
 */
public final class SimpleDialog extends Dialog {

    public SimpleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static final class Params {

        public String              title;
        public SingleClickListener cancelListener;
        public SingleClickListener confirmListener;

        public Params(Context context) {

        }

    }
}
