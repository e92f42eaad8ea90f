/*
 * Binds one NewMessageDetailBean into a row built from list_item_newmsg_exchange. getLayoutId
 * names that layout, and bindItem fills the content, title and time views. bindView and onInit do
 * nothing.
 */
package com.welnolin.futures.mine.adapters;

import android.view.View;

import com.welnolin.futures.R;
import com.welnolin.futures.mine.models.NewMessageDetailInfo;

import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

/**
 * 新消息适配器
 */

public class NewMessageItemBinder implements ItemDelegate<NewMessageDetailInfo.NewMessageDetailBean>{

    @Override
    public int getLayoutId() {
        return R.layout.list_item_newmsg_exchange;
    }

    @Override
    public void bindItem(Object holder, NewMessageDetailInfo.NewMessageDetailBean item, int position) {
        // The holder must be a CommonRcvAdapter.RcvAdapterItem, or this cast throws
        // ClassCastException.
        CommonRcvAdapter.RcvAdapterItem adapterItem = (CommonRcvAdapter.RcvAdapterItem) holder;
        adapterItem.setText(R.id.tv_content,item.content);
        adapterItem.setText(R.id.tv_title,item.title);
        // String concatenation turns createTime into text before formatDateString formats it with
        // the yyyy-MM-dd HH:mm pattern.
        String createTime = CommonUtils.formatDateString("yyyy-MM-dd HH:mm","" + item.createTime);
        adapterItem.setText(R.id.tv_time,createTime);
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void onInit() {

    }
}
