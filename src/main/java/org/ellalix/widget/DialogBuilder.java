/*
 * Wraps AlertDialog.Builder to make confirm, three-button, list and loading dialogs, each instance
 * tied to the Context it was made with. Buttons are added to the Builder with null listeners; once
 * the dialog shows, bind gives each button its own click handler, so a press leaves the dialog
 * open unless the given listener dismisses it. Only showConfirmDialog and its two aliases call
 * show; the other methods return dialogs that are not yet shown.
 */
package org.ellalix.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Builds the app's plain dialogs (confirm, list, loading) on the system AlertDialog. The show
 * calls show the dialog; the create calls leave that to the caller.
 */
public class DialogBuilder {

    /**
     * Told a button was pressed, with the dialog; implement onConfirm or onClick.
     */
    public interface DialogConfirmListener {
        /**
         * The default onConfirm passes on to onClick, and onClick's default does nothing, so a
         * listener that implements neither leaves the dialog open when pressed.
         */
        default void onConfirm(View view, AlertDialog dialog) {
            onClick(view, dialog);
        }

        default void onClick(View view, AlertDialog dialog) {
        }
    }

    /**
     * Told a button was pressed, with the dialog.
     */
    public interface DialogClickListener extends DialogConfirmListener {
    }

    /**
     * Gets the list's click data plus the dialog, and has to dismiss the dialog itself.
     */
    public interface DialogItemListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, AlertDialog dialog);
    }

    private final Context context;

    /**
     * Each call to with or getInstance builds a new instance; none is cached.
     */
    private DialogBuilder(Context context) {
        this.context = context;
    }

    public static DialogBuilder with(Context context) {
        return new DialogBuilder(context);
    }

    public static DialogBuilder getInstance(Context context) {
        return new DialogBuilder(context);
    }

    /**
     * A confirm dialog: title, message, a positive and (when given) a negative button. A button
     * with no listener just closes the dialog.
     */
    public AlertDialog createConfirm(String title, String message, String positive, String negative,
                                     final DialogConfirmListener positiveListener,
                                     final DialogConfirmListener negativeListener) {
        // The Builder gets null button listeners because a Builder button listener closes the
        // dialog after the click; the real handlers are attached in onShow.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, null)
                .setNegativeButton(negative, null)
                .create();
        // getButton returns a view only once the dialog is shown, so binding waits for onShow,
        // which runs again each time the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                bind(dialog, AlertDialog.BUTTON_POSITIVE, positiveListener);
                bind(dialog, AlertDialog.BUTTON_NEGATIVE, negativeListener);
            }
        });
        return dialog;
    }

    /**
     * If the dialog has no view for this button, nothing is bound.
     */
    private static void bind(final AlertDialog dialog, int which, final DialogConfirmListener listener) {
        View button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(v, dialog);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    public AlertDialog showConfirmDialog(String title, String message, String positive, String negative,
                                         DialogConfirmListener positiveListener, DialogConfirmListener negativeListener) {
        // show is called after createConfirm, so the OnShowListener is already set when the
        // buttons appear.
        AlertDialog dialog = createConfirm(title, message, positive, negative, positiveListener, negativeListener);
        dialog.show();
        return dialog;
    }

    public AlertDialog showDialog(String title, String message, String positive, String negative,
                                  DialogConfirmListener positiveListener, DialogConfirmListener negativeListener) {
        // Another name for showConfirmDialog with the same arguments and result; confirmDialog
        // below is a third.
        return showConfirmDialog(title, message, positive, negative, positiveListener, negativeListener);
    }

    public AlertDialog confirmDialog(String title, String message, String positive, String negative,
                                     DialogConfirmListener positiveListener, DialogConfirmListener negativeListener) {
        return showConfirmDialog(title, message, positive, negative, positiveListener, negativeListener);
    }

    /**
     * A list of items to pick one from; the listener closes the dialog. The caller shows it.
     */
    public AlertDialog listDialog(String title, String[] items, boolean cancelable, final DialogItemListener listener) {
        ListView listView = new ListView(context);
        // simple_list_item_1 shows each string in a single text row, in array order.
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(listView)
                .setCancelable(cancelable)
                .create();
        // The click listener is set on the ListView rather than the Builder, so picking an item
        // does not close the dialog; position is the index into items.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener a tap does nothing, and the dialog stays open until it is
                // cancelled by back or an outside touch, if cancelable.
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id, dialog);
                }
            }
        });
        return dialog;
    }

    /**
     * A dialog with three buttons: positive, negative and neutral (e.g. open / log in / cancel).
     * The caller shows it.
     */
    public AlertDialog createThreeButtonDialog(String title, String message, String positive, String negative,
                                               String neutral, final DialogConfirmListener positiveListener,
                                               final DialogConfirmListener negativeListener,
                                               final DialogConfirmListener neutralListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, null)
                .setNegativeButton(negative, null)
                .setNeutralButton(neutral, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Each of the three buttons is bound to its own listener; a button with a null
                // listener just dismisses.
                bind(dialog, AlertDialog.BUTTON_POSITIVE, positiveListener);
                bind(dialog, AlertDialog.BUTTON_NEGATIVE, negativeListener);
                bind(dialog, AlertDialog.BUTTON_NEUTRAL, neutralListener);
            }
        });
        return dialog;
    }

    /**
     * A spinner dialog that the user cannot dismiss.
     */
    public AlertDialog createLoading() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(new ProgressBar(context))
                .setCancelable(false)
                .create();
        // setCancelable(false) blocks the back key and this blocks outside touches, so only a
        // dismiss call closes the spinner.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
