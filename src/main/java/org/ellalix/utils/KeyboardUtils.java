/*
 * Shows and hides the soft keyboard through InputMethodManager. Every show name leads to
 * showKeyboard, and every hide name leads to the View form of hideKeyboard. A null argument
 * returns without effect.
 */
package org.ellalix.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The soft keyboard.
 */
public class KeyboardUtils {
    protected KeyboardUtils() {
    }

    public static void showKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        // Focus comes first, because the input method only shows for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard as a hint, not as an explicit user request.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(EditText editText) {
        showKeyboard(editText);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes by the view's window token, so any view attached to the window works.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void hideSoftKeyboard(View view) {
        hideKeyboard(view);
    }

    /**
     * Hides the keyboard of the activity's focused view.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view supplies the window token.
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }
}
