/*
 * Renders one price-alert row inside a grouped alert list. The checkbox state comes from a map
 * shared with the caller, keyed by group number and then alert id. Clicks are only forwarded to
 * ItemToggleListener, so the checkbox changes only when that map changes and the row is rebound.
 * The label depends on the comparison code, the checkbox shows only while the fragment is in edit
 * mode, and a bottom view marks the row flagged as last.
 */
package com.welnolin.futures.quotes.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.welnolin.futures.R;
import com.welnolin.futures.quotes.bean.NoticesModel;
import com.welnolin.futures.quotes.fragment.MineRemindFragment;

import java.util.Map;

import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

/**
 * Description:我的提醒 分组item
 */
public class RemindItemRenderer implements ItemDelegate<NoticesModel> {


    /**
     * 子项目状态回调
     */
    public interface ItemToggleListener {
        public void onItemToggle(long groupId, int itemId);
    }


    protected MineRemindFragment fragment;
    //选中状态集合
    private Map<Long, Map<Integer, Boolean>> checkedStates;
    //item状态改变回调
    private RemindItemRenderer.ItemToggleListener toggleListener;
    private CommonRcvAdapter.RcvAdapterItem itemHolder;

    public RemindItemRenderer(MineRemindFragment fragment, Map<Long, Map<Integer, Boolean>> states, RemindItemRenderer.ItemToggleListener listener) {
        this.fragment = fragment;
        this.checkedStates = states;
        toggleListener = listener;
    }


    @Override
    public void bindItem(Object holder, final NoticesModel noticeBean, int position) {
        // Each bind overwrites this field with the holder being bound, so it only ever refers to
        // the most recent one.
        itemHolder = (CommonRcvAdapter.RcvAdapterItem) holder;
        CheckBox checkBox = (CheckBox) itemHolder.findView(R.id.checkbox);

        // Sets the checkbox only when both the group map and the id entry exist. Otherwise it
        // keeps whatever state the recycled view already had.
        if (checkedStates.get(noticeBean.groupnum) != null) {
            if (checkedStates.get(noticeBean.groupnum).get(noticeBean.id) != null) {
                checkBox.setChecked(checkedStates.get(noticeBean.groupnum).get(noticeBean.id));
            }
        }
        itemHolder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does not flip the checkbox itself; it only reports the group number
                // and alert id.
                toggleListener.onItemToggle(noticeBean.groupnum, noticeBean.id);
            }
        });
        //提醒类型
        if (noticeBean.compare == 0) {
            itemHolder.setText(R.id.tv_name, "价格大于等于" + noticeBean.pointStr);
        } else if (noticeBean.compare == 1) {
            itemHolder.setText(R.id.tv_name, "价格小于等于" + noticeBean.pointStr);
        } else if (noticeBean.compare == 4){
            itemHolder.setText(R.id.tv_name, "涨跌幅超过" + noticeBean.pointStr + "%");
        }

        // Edit mode is read on every bind, so switching modes needs a rebind to show or hide the
        // checkboxes.
        if (fragment.isEditMode()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        //最后一条显示底部视图
        if (noticeBean.isBottom) {
            itemHolder.setVisibility(R.id.v_bottom, View.VISIBLE);
        } else {
            itemHolder.setVisibility(R.id.v_bottom, View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_remind;
    }

    @Override
    public void bindView(View viewHolder) {

    }

    public void release() {

    }
}
