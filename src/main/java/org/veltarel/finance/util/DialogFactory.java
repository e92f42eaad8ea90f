/*
 * Builds AlertDialogs from plain views on the held context: loading boxes (a spinner, with or
 * without text), message and confirm boxes, a list picker and a text input box. Button dialogs are
 * shown first, and only then are their button click handlers replaced, because getButton hands out
 * the buttons only once the dialog has been shown. Replacing the handler also removes the default
 * dismiss on click, so each click either calls the caller's listener, which then closes the dialog
 * itself, or dismisses when the listener is null. Many public methods are aliases that lead into
 * showButtons, setLoading or createLoadingDialog.
 */
package org.veltarel.finance.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnolin.middleware.R;

/**
 * 对话框工厂: 加载框和确认框
 */
public class DialogFactory {

    /**
     * Every builder and view is created from this context; showing the dialogs needs a context
     * that can hold a window, such as an Activity.
     */
    protected final Context context;

    protected DialogFactory(Context context) {
        this.context = context;
    }

    /**
     * getInstance, from, create and createInputDialog each return a fresh instance, and nothing is
     * cached.
     */
    public static DialogFactory getInstance(Context context) {
        return new DialogFactory(context);
    }

    public static DialogFactory from(Context context) {
        return new DialogFactory(context);
    }

    public static DialogFactory create(Context context) {
        return new DialogFactory(context);
    }

    /**
     * 输入框对话框, 由 show 给出标题、默认值和按钮
     */
    public static DialogFactory createInputDialog(Context context) {
        return new DialogFactory(context);
    }

    /**
     * Returns the text loading box without showing it.
     */
    public AlertDialog createLoadingDialog(String message) {
        return setLoading(message);
    }

    /**
     * 带文字的加载框, 已显示
     */
    public AlertDialog showLoadingDialog(String message) {
        AlertDialog dialog = setLoading(message);
        // setLoading leaves the dialog unshown, so it is shown here before being returned.
        dialog.show();
        return dialog;
    }

    /**
     * 带文字的加载框, 由调用者 show/dismiss
     */
    public AlertDialog setLoading(String message) {
        // The 24 dp padding goes around the whole box and also serves as the gap before the text;
        // at density 3 it is 72 px.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(padding, padding, padding, padding);
        // LinearLayout is horizontal by default, so the spinner sits to the left of the message.
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        return new AlertDialog.Builder(context).setView(layout).create();
    }

    public AlertDialog setMessage(String message) {
        // Goes through showLoadingDialog, so a subclass override of that method decides whether
        // the box is shown.
        return showLoadingDialog(message);
    }

    public AlertDialog build() {
        // Uses the spinner-only box, so there is no text.
        AlertDialog dialog = createLoadingDialog();
        dialog.show();
        return dialog;
    }

    /**
     * 只有确定按钮的提示框
     */
    public AlertDialog showAlertDialog(String title, String message, String positive, DialogClickListener listener) {
        // A null cancel label makes showButtons leave out the negative button.
        return showButtons(title, message, positive, null, listener, null);
    }

    public AlertDialog showAlertDialog(String title, String message, String positive, String cancel,
                                       DialogClickListener positiveListener, DialogClickListener cancelListener) {
        return showButtons(title, message, positive, cancel, positiveListener, cancelListener);
    }

    public AlertDialog showMessageDialog(String message) {
        // No title, and a single button labelled 确定 that only dismisses, since both listeners are
        // null.
        return showButtons(null, message, "确定", null, null, null);
    }

    /**
     * 两个按钮的确认框, 没有 listener 的按钮关闭对话框
     */
    public AlertDialog showConfirmDialog(String title, String message, String positive, String cancel,
                                         DialogClickListener positiveListener, DialogClickListener cancelListener) {
        return showButtons(title, message, positive, cancel, positiveListener, cancelListener);
    }

    public AlertDialog showTwoButtonDialog(String title, String message, String positive, String cancel,
                                           DialogClickListener positiveListener, DialogClickListener cancelListener) {
        return showButtons(title, message, positive, cancel, positiveListener, cancelListener);
    }

    public AlertDialog setConfirm(String title, String message, String positive, String cancel,
                                  DialogClickListener positiveListener, DialogClickListener cancelListener) {
        return showButtons(title, message, positive, cancel, positiveListener, cancelListener);
    }

    public AlertDialog showConfirm(String message, String positive, String cancel,
                                   DialogClickListener positiveListener, DialogClickListener cancelListener) {
        return showButtons(null, message, positive, cancel, positiveListener, cancelListener);
    }

    /**
     * Shared by the two-button aliases. The buttons are added with null listeners, the dialog is
     * shown, and only then are the click handlers bound. A null cancel label both leaves out the
     * negative button and skips binding it.
     */
    protected AlertDialog showButtons(String title, String message, String positive, String cancel,
                                    final DialogClickListener positiveListener, final DialogClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, null);
        if (cancel != null) {
            builder.setNegativeButton(cancel, null);
        }
        final AlertDialog dialog = builder.create();
        dialog.show();
        bind(dialog, AlertDialog.BUTTON_POSITIVE, positiveListener);
        if (cancel != null) {
            bind(dialog, AlertDialog.BUTTON_NEGATIVE, cancelListener);
        }
        return dialog;
    }

    /**
     * Replaces the button's click handling, which also drops the automatic dismiss. A non-null
     * listener receives the view and the dialog and has to dismiss the dialog itself; when the
     * listener is null the click dismisses.
     */
    private void bind(final AlertDialog dialog, int which, final DialogClickListener listener) {
        dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 列表选择框
     */
    public AlertDialog showListDialog(String title, String[] items, boolean cancelable, final ItemSelectListener listener) {
        // The one-slot array only carries setItems' result to the return. listener is called on
        // every tap without a null check, so it must be non-null.
        final AlertDialog[] holder = new AlertDialog[1];
        holder[0] = setItems(title, items, cancelable, new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog) {
                listener.onItemSelect(parent, view, position, id, dialog);
            }
        });
        return holder[0];
    }

    /**
     * items fill a one-line-per-row list, and the dialog is shown before it is returned. Tapping a
     * row does not close it, so listener receives the dialog in order to close it. cancelable
     * decides whether the back key and outside taps close it.
     */
    public AlertDialog setItems(String title, String[] items, boolean cancelable, final ItemClickListener listener) {
        ListView list = new ListView(context);
        // listener must be non-null, because the row click calls it unchecked.
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(list)
                .setCancelable(cancelable).create();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position, id, dialog);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * 输入框加两个按钮, 另有两个按钮(可为 null)各自回调; 返回对话框内容, 其中输入框为 R.id.et_url
     */
    public View show(String title, String value, String confirm, String cancel, String first, String second,
                     final InputConfirmListener confirmListener, final DialogClickListener cancelListener,
                     DialogClickListener firstListener, DialogClickListener secondListener) {
        // The returned view is this EditText, prefilled with value and given the id R.id.et_url;
        // it is the dialog's only content.
        final EditText input = new EditText(context);
        input.setId(R.id.et_url);
        input.setText(value);
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(input)
                .setPositiveButton(confirm, null).setNegativeButton(cancel, null)
                .setNeutralButton(first, null).create();
        dialog.show();
        // Confirm passes the text at the moment of the tap to confirmListener, which must dismiss
        // the dialog itself; without a listener the dialog just closes.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm(v, dialog, input.getText().toString());
                } else {
                    dialog.dismiss();
                }
            }
        });
        // The negative and neutral buttons follow the bind rule, so a null listener dismisses.
        bind(dialog, AlertDialog.BUTTON_NEGATIVE, cancelListener);
        bind(dialog, AlertDialog.BUTTON_NEUTRAL, firstListener);
        // The extra button is a plain TextView added to the same parent view as the neutral
        // button. This happens after show, when that parent is reachable. A null second label adds
        // nothing.
        if (second != null) {
            TextView secondButton = new TextView(context);
            secondButton.setText(second);
            // Copied into a final local so the anonymous listener can capture it.
            final DialogClickListener listener = secondListener;
            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v, dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            ((android.view.ViewGroup) dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getParent()).addView(secondButton);
        }
        return input;
    }

    /**
     * 只有一个转圈的加载框, 由调用者 show/dismiss
     */
    public AlertDialog createLoadingDialog() {
        // Spinner-only box with 24 dp padding, returned unshown; build is the method that shows
        // it.
        ProgressBar progressBar = new ProgressBar(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        progressBar.setPadding(padding, padding, padding, padding);
        return new AlertDialog.Builder(context).setView(progressBar).create();
    }

    /**
     * 三个按钮的确认框, 点击按钮回调 listener, 取消按钮没有 listener 时关闭对话框
     */
    public AlertDialog showConfirm(String title, String message, String positive, String neutral, String cancel,
                                   final DialogClickListener positiveListener, final DialogClickListener neutralListener,
                                   final DialogClickListener cancelListener) {
        // All three buttons get null builder listeners and are rebound after show. Unlike bind,
        // the positive and neutral buttons do nothing when their listener is null, so the dialog
        // stays open. Only the negative button falls back to dismissing.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, null)
                .setNeutralButton(neutral, null)
                .setNegativeButton(cancel, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v, dialog);
                }
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (neutralListener != null) {
                    neutralListener.onClick(v, dialog);
                }
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v, dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Button callbacks get the clicked view and its dialog; the dialog is left open for the callee
     * to close.
     */
    public interface DialogClickListener {
        void onClick(View v, AlertDialog dialog);
    }

    public interface ItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog);
    }

    /**
     * Has the same shape as ItemClickListener; showListDialog adapts one to the other.
     */
    public interface ItemSelectListener {
        void onItemSelect(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog);
    }

    public interface InputConfirmListener {
        /**
         * input is the EditText's text at the moment confirm is tapped.
         */
        void onConfirm(View v, AlertDialog dialog, String input);
    }
}
