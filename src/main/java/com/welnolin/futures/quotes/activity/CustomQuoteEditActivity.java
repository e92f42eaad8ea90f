/*
 * Activity that runs only the base class onCreate and sets no layout or views of its own.
 */
package com.welnolin.futures.quotes.activity;

import android.os.Bundle;

import org.veltarel.finance.common.AbstractActivity;

public class CustomQuoteEditActivity extends AbstractActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
