/*
 * Renders the header row of an alert group: its name, a badge for how many days it is valid, its
 * formatted timestamp, and a group checkbox. The checked state is read from a map keyed by group
 * number that is shared with the caller. Clicks only report the group number to
 * GroupToggleListener and do not change the checkbox here. The checkbox is visible only while the
 * fragment is in edit mode.
 */
package com.welnolin.futures.quotes.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.welnolin.futures.R;
import com.welnolin.futures.quotes.bean.NoticesModel;
import com.welnolin.futures.quotes.fragment.MineRemindFragment;

import java.util.Map;

import org.veltarel.finance.network.NumberUtils;
import org.veltarel.finance.util.DateUtils;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

/**
 * Description:我的提醒 分组
 */
public class RemindTitleRenderer implements ItemDelegate<NoticesModel> {

    protected MineRemindFragment fragment;
    private Map<Long, Boolean> checkedStates;
    private RemindTitleRenderer.GroupToggleListener groupListener;
    private CommonRcvAdapter.RcvAdapterItem itemHolder;

    public RemindTitleRenderer(MineRemindFragment fragment, Map<Long, Boolean> states, RemindTitleRenderer.GroupToggleListener listener) {
        this.fragment = fragment;
        this.checkedStates = states;
        groupListener = listener;

    }

    @Override
    public void bindItem(Object holder, final NoticesModel noticeBean, int position) {
        itemHolder = (CommonRcvAdapter.RcvAdapterItem) holder;
        CheckBox checkBox = (CheckBox) itemHolder.findView(R.id.checkbox);
        // A missing group key leaves the checkbox in whatever state the recycled view had.
        if (checkedStates.get(noticeBean.groupnum) != null) {
            checkBox.setChecked(checkedStates.get(noticeBean.groupnum));
        }
        itemHolder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupListener.onGroupToggle(noticeBean.groupnum);
            }
        });
        itemHolder.setText(R.id.tv_name, noticeBean.qname);
        long startTime = NumberUtils.parseLong(noticeBean.startTime);
        long endTime = NumberUtils.parseLong(noticeBean.endTime);
        // The start-to-end difference is treated as milliseconds and reduced to whole days,
        // rounding down. For example, 259,200,000 ms gives 3, while 2.9 days gives 2.
        int validPeriod = (int) (endTime - startTime) / 1000 / 60 / 60 / 24;
        //分组有效期（天）
        switch (validPeriod) {
            case 1://有效期1日
                itemHolder.setBackgroundRes(R.id.iv_expire, R.drawable.ic_remind_24h);
                break;
            case 3://3日
                itemHolder.setBackgroundRes(R.id.iv_expire, R.drawable.ic_remind_3d);
                break;
            case 7://七日
                itemHolder.setBackgroundRes(R.id.iv_expire, R.drawable.ic_remind_7d);
                break;
            default://其他情况
                itemHolder.setBackgroundRes(R.id.iv_expire, R.drawable.ic_remind_24h);
                break;
        }
        // The timestamp is shown as year.month.day and 24-hour time with seconds.
        String time = DateUtils.formatTimestamp("yyyy.MM.dd HH:mm:ss", noticeBean.timestamp);
        itemHolder.setText(R.id.tv_time, time);

        if (fragment.isEditMode()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_remind_title;
    }

    @Override
    public void bindView(View viewHolder) {

    }

    public void release() {

    }

    /**
     * 分组状态回调
     */
    public interface GroupToggleListener {
        public void onGroupToggle(long groupId);
    }

}
