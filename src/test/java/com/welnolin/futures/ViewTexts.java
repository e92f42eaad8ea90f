package com.welnolin.futures;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * Tests' lookup of a text on screen: the first TextView of a view tree (depth first) that a test
 * accepts, found at once or waited for while the main looper runs.
 */
public final class ViewTexts {

    private ViewTexts() {
    }

    /** A TextView whose text contains text. */
    public static Predicate<TextView> containing(String text) {
        return view -> String.valueOf(view.getText()).contains(text);
    }

    /** A TextView whose text is text. */
    public static Predicate<TextView> reading(String text) {
        return view -> text.contentEquals(view.getText());
    }

    public static TextView find(View view, Predicate<TextView> accepts) {
        if (view instanceof TextView && accepts.test((TextView) view)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), accepts);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** find, after running the main looper in 50 ms steps (at most 10 s) until it answers. */
    public static TextView waitFor(View root, Predicate<TextView> accepts) throws InterruptedException {
        for (int i = 0; i < 200 && find(root, accepts) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        return find(root, accepts);
    }
}
