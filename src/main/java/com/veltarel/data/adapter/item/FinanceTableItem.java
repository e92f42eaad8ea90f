/*
 * Turns an item's option data into text rows, one per finance release, each joining date,
 * published, forecast and previous value.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltarel.data.model.FinanceTableBean;
import com.veltarel.data.model.InfrastructureItem;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.GsonUtil;

/**
 * 财经数据表格：每次公布一行（时间、公布值、预测值、前值）
 */
public class FinanceTableItem extends BaseItem {

    public FinanceTableItem(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    protected List<String> rows(InfrastructureItem item) {
        List<String> rows = new ArrayList<>();
        Gson gson = GsonUtil.getGson();
        // Option data arrives untyped, so it is written back to JSON and parsed again as a typed
        // FinanceTableBean list.
        List<FinanceTableBean> list = gson.fromJson(gson.toJson(item.getOptionData()), new TypeToken<List<FinanceTableBean>>() {
        }.getType());
        // When parsing yields null, as JSON null does, an empty row list is returned instead of
        // entering the loop.
        if (list == null) {
            return rows;
        }
        for (FinanceTableBean bean : list) {
            // E.g. result 3.5, forecast 3.2, lastValue 3.0 gives the date followed by "  公布值 3.5
            // 预测值 3.2  前值 3.0"; a null field prints as the text null.
            rows.add(bean.date + "  公布值 " + bean.result + "  预测值 " + bean.forecast + "  前值 " + bean.lastValue);
        }
        return rows;
    }
}
