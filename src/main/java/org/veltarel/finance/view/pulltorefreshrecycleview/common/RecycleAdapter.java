/*
 * Abstract subclass of CommonRcvAdapter that adds nothing and passes the nullable data list
 * straight to its constructor.
 */
package org.veltarel.finance.view.pulltorefreshrecycleview.common;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 与 CommonRcvAdapter 相同
 */
public abstract class RecycleAdapter<T> extends CommonRcvAdapter<T> {

    public RecycleAdapter(@Nullable List<T> data) {
        super(data);
    }
}
