/*
 * Abstract fragment base that adds nothing to its data-binding parent; onCreate only forwards to
 * the superclass.
 */
package com.welnolin.finance.mvvm;

import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.veltarel.mvvm.BaseMvvmFragment;

public abstract class MiddleMvvmFragment<DB extends ViewDataBinding> extends BaseMvvmFragment<DB> {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
