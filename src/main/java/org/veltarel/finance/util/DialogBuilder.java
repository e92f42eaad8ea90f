/*
 * Subclass of DialogFactory that adds builder-style entry points and renamed wrappers. The
 * two-button wrappers go through the inherited showButtons, and the three-button one goes through
 * showConfirm; both return a dialog that is already shown. The loading wrappers return
 * setLoading's dialog unshown.
 */
package org.veltarel.finance.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 对话框: 两个按钮的确认框和带文字的加载框
 */
public class DialogBuilder extends DialogFactory {

    protected DialogBuilder(Context context) {
        super(context);
    }

    /**
     * with and getInstance each return a new builder, and nothing is cached.
     */
    public static DialogBuilder with(Context context) {
        return new DialogBuilder(context);
    }

    public static DialogBuilder getInstance(Context context) {
        return new DialogBuilder(context);
    }

    /**
     * 两个按钮的对话框, 已显示; 按钮没有 listener 时关闭对话框
     */
    public AlertDialog createDialog(String title, String message, String positive, String negative,
                                    DialogClickListener positiveListener, DialogClickListener negativeListener) {
        return showButtons(title, message, positive, negative, positiveListener, negativeListener);
    }

    public AlertDialog createTwoButtonDialog(String title, String message, String positive, String negative,
                                             DialogClickListener positiveListener, DialogClickListener negativeListener) {
        return createDialog(title, message, positive, negative, positiveListener, negativeListener);
    }

    /**
     * 三个按钮的对话框, 已显示, 同 showConfirm
     */
    public AlertDialog createThreeButtonDialog(String title, String message, String positive, String neutral, String cancel,
                                               DialogClickListener positiveListener, DialogClickListener neutralListener,
                                               DialogClickListener cancelListener) {
        return showConfirm(title, message, positive, neutral, cancel, positiveListener, neutralListener, cancelListener);
    }

    /**
     * 转圈加提示文字的加载框, 未显示
     */
    public AlertDialog buildLoadingDialog(String message) {
        // The caller must call show on the result, and dismiss it when done.
        return setLoading(message);
    }

    /**
     * Overrides the parent's showing version. On a DialogBuilder, this method and the inherited
     * setMessage therefore both return the loading dialog without showing it.
     */
    public AlertDialog showLoadingDialog(String message) {
        return buildLoadingDialog(message);
    }
}
