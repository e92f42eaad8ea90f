/*
 * Binds the back ImageView of QuotesCustomLableActivity from a source view by its id, and clears
 * it again on unbind. The constructor fails if the view is missing from the source.
 */
package com.welnolin.futures.quotes.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welnolin.futures.R;

public class QuotesCustomLableActivity_ViewBinding implements Unbinder {
    private QuotesCustomLableActivity target;

    @UiThread
    public QuotesCustomLableActivity_ViewBinding(QuotesCustomLableActivity target, View source) {
        this.target = target;

        target.imgvBack = Utils.findRequiredViewAsType(source, R.id.public_tb_iv_left, "field 'imgvBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuotesCustomLableActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of silently nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgvBack = null;
    }
}
