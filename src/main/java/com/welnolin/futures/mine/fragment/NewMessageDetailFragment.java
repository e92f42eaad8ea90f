/*
 * Displays a pull-to-refresh list of notice messages fetched through ExchangeNoticePresenter and
 * opens a detail screen for a tapped row. initView starts a load and builds the list, and the
 * presenter replies through the MessageView callbacks, which switch between the loading layout,
 * the list and a shared panel used both for failures and for an empty result. showMessages refills
 * the messages list in place and notifies the adapter, and the row-click handler indexes that same
 * list. After each non-null result, AppSettingsCache receives a reset count, plus the first
 * message's id when the list is non-empty.
 */
package com.welnolin.futures.mine.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.mine.beans.IntHolder;
import com.welnolin.futures.mine.presenter.ExchangeNoticePresenter;
import com.welnolin.futures.mine.adapters.NewMessageItemBinder;
import com.welnolin.futures.mine.view.MessageView;
import com.welnolin.futures.mine.models.NewMessageDetailInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.util.Navigator;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemClickListener;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

public class NewMessageDetailFragment extends BaseFragment implements MessageView {
    @BindView(R.id.lv_content)
    PullToRefreshRecycleView lvContent;

    @BindView(R.id.llyt_loading)
    LoadingLayout loadingLayout;

    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;

    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    @BindView(R.id.lly_network_failure)
    LinearLayout networkFailureLayout;

    /**
     * Refilled in place by showMessages; the click handler reads rows from this list by adjusted
     * position.
     */
    private List<NewMessageDetailInfo.NewMessageDetailBean> messages = new ArrayList<>();

    private MessageAdapter adapter;

    /**
     * loadData casts the base presenter to ExchangeNoticePresenter, which only works because this
     * method returns that type.
     */
    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * The presenter gets the application context rather than the activity.
     */
    public ExchangeNoticePresenter newPresenter() { //设置presenter方法
        return new ExchangeNoticePresenter(getActivity().getApplicationContext());
    }

    @OnClick({R.id.public_tb_iv_left})
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The toolbar back icon is the only id bound to this handler; it closes the hosting
        // activity.
        if (id == R.id.public_tb_iv_left) {//返回
            getActivity().finish();
        }
    }

    @Override
    protected void initView() {
        // The load is requested before initList creates the adapter that showMessages later
        // notifies.
        loadData();
        initList();
    }

    private void initList() {
        adapter = new MessageAdapter(messages);
        lvContent.setRecycleItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // the list has a header row, so adapter positions are shifted by one
                int position = lvContent.getChildAdapterPosition(view) - 1;
                // A negative index means the header row itself was tapped. For example, a tap on
                // the header gives 0 - 1 = -1, while a tap on adapter position 3 reads messages
                // index 2.
                if (position < 0) {
                    return;
                }
                final NewMessageDetailInfo.NewMessageDetailBean tmp = messages.get(position);
                if (tmp == null) {
                    return;
                }
                openMessageDetail(tmp);

            }

            @Override
            public void onItemLongClick(View view) {

            }
        }

        );
        // Only pull-to-refresh triggers a reload; load-more and scroll events are ignored, so the
        // list always holds one full page as returned.
        lvContent.setLFRecyclerViewListener(new PullToRefreshRecycleView.PullRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onScrollChange() {

            }
        });
        lvContent.setAdapter(adapter);
    }

    /**
     * Opens EmptyActivity hosting MessageDetailMsgFragment by class name, passing the message id,
     * a read status of 1, the fixed title string and the notice type as extras.
     */
    public void openMessageDetail(NewMessageDetailInfo.NewMessageDetailBean tmp) {
        if (tmp == null) {
            return;
        }
        final Intent intent = new Intent(getActivity(), EmptyActivity.class);
        // The id travels as a string; an id of 42 becomes the extra "42".
        intent.putExtra("msgId", tmp.id + "");
        intent.putExtra("readStatus", 1);
        intent.putExtra("titleStr", "交易所公告");
        intent.putExtra("noticeType", tmp.noticeType);
        Navigator.startActivityWithFragment(getActivity(), MessageDetailMsgFragment.class.getName(), intent);

    }

    /**
     * 加载交易所公告
     */
    private void loadData() {
        ((ExchangeNoticePresenter) presenter).loadExchangeNotice();
    }

    /**
     * Called when loading fails: it stops the refresh as unsuccessful and shows the failure panel
     * with a retry button.
     */
    @Override
    public void showEmpty() {
        lvContent.stopRefresh(false);
        networkFailureLayout.setVisibility(View.VISIBLE);
        ivNetWor.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_default_net_error);
        tvNetWork.setText(getResources().getString(R.string.public_default_net_error));
        btnNetWork.setVisibility(View.VISIBLE);
        // Each call replaces the button's previous listener, so repeated failures still trigger
        // only one loadData per tap.
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    @Override
    public void showMessages(NewMessageDetailInfo info) {
        // With no result or no data, the method returns before touching the list, the panels or
        // the refresh indicator.
        if (info == null || info.data == null) {
            return;
        }
        messages.clear();
        messages.addAll(info.data);
        // An empty result reuses the failure panel as an empty-state view, with a different image
        // and text and with the retry button hidden.
        if (messages.size() <= 0) {
            lvContent.setVisibility(View.GONE);
            ivNetWor.setImageResource(R.drawable.public_default_empty_notification);
            tvNetWork.setText(getResources().getString(R.string.public_default_empty_notification));
            btnNetWork.setVisibility(View.GONE);
            networkFailureLayout.setVisibility(View.VISIBLE);
        } else {
            // Stores the id of the first item in the order the presenter returned them; for data
            // [57, 53] it stores 57.
            AppSettingsCache.getInstance(getActivity().getApplicationContext()).setExchangeNoticeId(messages.get(0).id);
            networkFailureLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        lvContent.stopRefresh(true);
        // The stored count is reset to 0 on every non-null result, whether or not the list is
        // empty.
        AppSettingsCache.getInstance(getActivity().getApplicationContext()).setExchangeNoticeCount(0);

    }

    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts IntHolder.of(0) on the default EventBus each time the fragment resumes, for any
        // subscriber registered elsewhere.
        EventBus.getDefault().post(IntHolder.of(0));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_message_detail;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    /**
     * Renders every row with one NewMessageItemBinder, whatever the item passed to createItem.
     */
    static class MessageAdapter extends CommonRcvAdapter<NewMessageDetailInfo.NewMessageDetailBean> {
        private NewMessageItemBinder item;

        public MessageAdapter(@Nullable List<NewMessageDetailInfo.NewMessageDetailBean> data) {
            super(data);
        }

        @NonNull
        @Override
        public ItemDelegate createItem(Object t) {
            // The binder is created on first use and then returned for every later row.
            if (item == null) {
                item = new NewMessageItemBinder();
            }
            return item;
        }
    }
}
