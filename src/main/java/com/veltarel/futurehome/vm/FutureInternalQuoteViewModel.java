/*
 * Holds two pairs of LiveData fields, each read-only-typed field pointing at the same object as
 * its mutable partner, so values posted to the mutable one show through the other.
 */
package com.veltarel.futurehome.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.veltarel.futurehome.model.QuoteTypesModel;
import com.veltarel.mvvm.BaseViewModel;

import java.util.List;

/**
 * des:内盘期货的ViewModel；
 **/
public final class FutureInternalQuoteViewModel extends BaseViewModel {

    private MutableLiveData<List<QuoteTypesModel>> mutableQuoteTypes = new MutableLiveData<>();
    private final MutableLiveData<List<QuoteTypesModel>> quoteTypes = mutableQuoteTypes;

    private MutableLiveData<Object> mutableSignal = new MutableLiveData<>();
    private final LiveData<Object> signal = mutableSignal;

}
