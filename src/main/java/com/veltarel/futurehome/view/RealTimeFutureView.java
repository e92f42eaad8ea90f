/*
 * Callbacks for the real-time tracking list: a loaded page of items with a flag telling whether
 * another page exists, or a failure message.
 */
package com.veltarel.futurehome.view;

import com.welnolin.finance.mvp.BaseView;
import com.veltarel.futurehome.model.RealTimeFutureItemModel;

import java.util.List;

/**
 * 实时追踪
 */
public interface RealTimeFutureView extends BaseView {

    void onDataLoaded(List<RealTimeFutureItemModel> list, boolean hasNextPage);

    void onLoadFailed(String message);
}
