package org.ellalix.widget.adapter.base;

import android.content.Context;

import java.util.List;

/**
 * The list adapter under this module's common name; see {@link MultiItemTypeAdapter}.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public CommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> typeSupport) {
        super(context, datas, typeSupport);
    }
}
