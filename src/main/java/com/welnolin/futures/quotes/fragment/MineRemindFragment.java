/*
 * Shows the user's saved reminders as a grouped, pull-to-refresh list, with an edit mode for
 * selecting and deleting them. The presenter reports back through the NoticesView callbacks.
 * showNotices rebuilds the list, puts a header row before each run of items that share a groupnum,
 * and resets the selection. Selection is kept in two maps that are handed to the item and header
 * renderers: checkedItems holds a flag per group and item id, and groupChecked holds a flag per
 * group. checkedCount and totalCount drive the check-all box and the delete label. A delete sends
 * the checked ids to the presenter, and a successful delete leads to a refresh from the top of the
 * list.
 */
package com.welnolin.futures.quotes.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.quotes.adapter.RemindItemRenderer;
import com.welnolin.futures.quotes.adapter.RemindTitleRenderer;
import com.welnolin.futures.quotes.bean.NoticesModel;
import com.welnolin.futures.quotes.bean.NoticesModelInfo;
import com.welnolin.futures.quotes.view.NoticesView;
import com.welnolin.futures.quotes.presenter.NoticesPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.util.ToastUtils;
import org.veltarel.finance.util.DialogFactory;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.CommonRcvAdapter;
import org.veltarel.finance.view.pulltorefreshrecycleview.common.PullToRefreshRecycleView;
import org.veltarel.finance.view.pulltorefreshrecycleview.impl.ItemDelegate;

public class MineRemindFragment extends BaseFragment implements NoticesView {

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWorK;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;


    @BindView(R.id.llyt_loading)
    LinearLayout llyt_loading;


    @BindView(R.id.remind_list)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.cb_check_all)
    CheckBox cb_checkAll;

    @BindView(R.id.tv_delete)
    TextView tv_delete;


    /**
     * Set in initView and used for toasts and for building the delete dialog.
     */
    private Context context;
    /**
     * The adapter renders this list directly. After markGroupBoundaries it holds item rows
     * (itemType 0) mixed with inserted header rows (itemType 1).
     */
    private List<NoticesModel> notices = new ArrayList<>();
    private RemindItemRenderer noticeItemAdapter;
    private RemindTitleRenderer groupHeaderAdapter;

    private CommonRcvAdapter adapter;


    private boolean firstLoad = true;
    /**
     * Group of the previous row seen by markGroupBoundaries. -1 makes the first row start a new
     * group, and onRefresh sets it back to -1 before reloading.
     */
    private long currentGroupId = -1;
    /**
     * Number of item rows currently checked. Header rows are never counted.
     */
    private int checkedCount = 0;
    /**
     * Number of item rows in the last load. It is taken before headers are inserted, so headers
     * are excluded.
     */
    private int totalCount = 0;

    /**
     * The toggle listeners in createAdapter ignore taps unless this is true.
     */
    private boolean editMode = false;

    /**
     * Maps groupnum to a map of item id to checked flag. The renderers receive these same map
     * instances when they are created, and showNotices clears them in place rather than assigning
     * new maps.
     */
    private Map<Long, Map<Integer, Boolean>> checkedItems = new HashMap<>();
    private Map<Long, Boolean> groupChecked = new HashMap<>();

    private AlertDialog deleteDialog = null;

    /**
     * Set when a successful delete has to scroll back to the top first. The scroll listener clears
     * it once it triggers the refresh.
     */
    private boolean pendingScrollToTop = false;


    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    public NoticesPresenter newPresenter() {
        return new NoticesPresenter(getActivity().getApplicationContext());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_remind;
    }

    @Override
    protected void initView() {
        // The adapter must exist before setupRecyclerView hands it to the list. setData binds the
        // notices list itself, so later edits to notices appear after notifyDataSetChanged.
        context = getContext();
        adapter = createAdapter();
        adapter.setData(notices);
        setupRecyclerView();
    }

    public void setupRecyclerView() {
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(true);
        mRecyclerView.prepareViews();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);

        // Pull-to-refresh resets currentGroupId so that the first row of the reloaded data starts
        // a header. Load-more and retry do nothing here.
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.PullRefreshListener() {
            @Override
            public void onRefresh() {
                currentGroupId = -1;
                ((NoticesPresenter) presenter).loadNotices();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRetry() {

            }
        });


        mRecyclerView.setScrollChangeListener(new PullToRefreshRecycleView.ScrollChangeListener() {
            @Override
            public void onScrollStateChanged(View mView, int newState) {
                // refresh once the scroll back to the top has finished
                if (newState == RecyclerView.SCROLL_STATE_IDLE && pendingScrollToTop) {
                    mRecyclerView.autoRefresh();
                    // Cleared so that later idle states after ordinary scrolling do not refresh
                    // again.
                    pendingScrollToTop = false;
                }
            }

            @Override
            public void onScrolled(View mView, int dx, int dy) {


            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only the first time the fragment becomes visible while it is attached. If a
        // visible call arrives before attach, firstLoad stays true, so a later visible call still
        // loads.
        if (isAdded() && isVisibleToUser && firstLoad) {
            ((NoticesPresenter) presenter).loadNotices();
            firstLoad = false;
        }
    }

    public void showLoading() {
        llyNetWork.setVisibility(View.GONE);
        llyt_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (llyt_loading.getVisibility() == View.VISIBLE) {
            llyt_loading.setVisibility(View.GONE);
        }
    }

    public void showDeleteDialog() {
        // The dialog is built lazily on the first call and the same instance is reused on later
        // calls.
        if (deleteDialog == null) {
            deleteDialog = DialogFactory.create(context).setMessage("正在删除，请稍后...");
            deleteDialog.setCancelable(false);
            deleteDialog.setCanceledOnTouchOutside(false);
        } else {
            deleteDialog.show();
        }
    }

    public void hideDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    @Override
    public void showNoticeHint(String msg) {
        hideLoading();
        ToastUtils.show(context, msg);
        mRecyclerView.stopRefresh(false);

        // The error panel with its retry button replaces the list only when nothing is loaded. If
        // rows are already shown, only the toast appears.
        if (notices.size() == 0) {
            tvNetWork.setText(getResources().getString(R.string.public_default_net_error));
            ivNetWorK.setImageResource(R.drawable.public_default_net_error);
            btnNetWork.setVisibility(View.VISIBLE);
            llyNetWork.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNotices(NoticesModelInfo model) {
        hideLoading();
        mRecyclerView.stopRefresh(true);

        // Each load replaces the whole list and all selection state. Stale ids from earlier data
        // cannot stay checked.
        notices.clear();
        checkedItems.clear();
        groupChecked.clear();

        if (model.data != null && model.data.size() != 0) {
            totalCount = model.data.size();
            notices.addAll(model.data);
            markGroupBoundaries();
            adapter.notifyDataSetChanged();
            mRecyclerView.onDataLoaded();
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            totalCount = 0;
            showEmptyView();
            adapter.notifyDataSetChanged();
        }
        // Selection restarts at zero, so updateCheckState unchecks check-all and sets the delete
        // label count to 0.
        checkedCount = 0;
        updateCheckState();
    }

    @Override
    public void showNoticeEmpty() {
        hideDeleteDialog();
        ToastUtils.show(context, "删除成功");
        // Runs after a successful delete. If the first visible position is 0 or 1, the list
        // refreshes at once. Otherwise it scrolls to position 0, and the scroll listener refreshes
        // when the scroll becomes idle.
        if (((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition() <= 1) {
            mRecyclerView.autoRefresh();
        } else {
            pendingScrollToTop = true;
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void showNoticeError(String msg) {
        hideDeleteDialog();
        ToastUtils.show(context, msg);
    }


    /**
     * 处理列表数据的组边界
     */
    private void markGroupBoundaries() {

        // Walks notices in place. It marks the last item of each run of equal groupnum as isBottom
        // and inserts a header before the first item of each run, bumping size and i so the loop
        // steps past the shifted item. Example: ids a, b, c with groupnums 5, 5, 7 become H5, a,
        // b, H7, c. b and c get isBottom, and checkedItems becomes {5: {a, b}, 7: {c}} with every
        // flag false.
        int size = notices.size();

        for (int i = 0; i < size; i++) {
            // Compared against the original next row, because this check runs before any header is
            // inserted at this index.
            if (i == size - 1) {
                notices.get(i).isBottom = true;
            } else if (notices.get(i).groupnum != notices.get(i + 1).groupnum) {
                notices.get(i).isBottom = true;
            }

            if (currentGroupId != notices.get(i).groupnum) {
                currentGroupId = notices.get(i).groupnum;

                // A new group gets a fresh item map seeded with this item, plus an unchecked group
                // flag. The header copies the name and times of the group's first item.
                Map<Integer, Boolean> itemValues = new HashMap<>();
                itemValues.put(notices.get(i).id,false);
                checkedItems.put(currentGroupId, itemValues);
                groupChecked.put(currentGroupId, false);

                NoticesModel group = new NoticesModel();
                group.itemType = 1;
                group.groupnum = currentGroupId;
                group.qname = notices.get(i).qname;
                group.startTime = notices.get(i).startTime;
                group.endTime = notices.get(i).endTime;
                group.timestamp = notices.get(i).timestamp;
                // indexOf finds the current item's position, and adding there places the header
                // just before it.
                int groupIndex = notices.indexOf(notices.get(i));
                notices.add(groupIndex, group); //在当前group的position之前添加组标题

                size++;
                i++;
            } else {
                // Later items in the same run join their group's map, unchecked.
                if (checkedItems.get(notices.get(i).groupnum) != null)
                    checkedItems.get(notices.get(i).groupnum).put(notices.get(i).id, false);
            }
        }
    }

    public void showEmptyView() {
        // Unlike the error panel in showNoticeHint, the empty panel hides the retry button.
        mRecyclerView.setVisibility(View.GONE);
        tvNetWork.setText(getResources().getString(R.string.public_default_empty_remind));
        ivNetWorK.setImageResource(R.drawable.public_default_empty_remind);
        btnNetWork.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);

    }


    @OnClick({R.id.btn_network_failure, R.id.ll_check_all, R.id.ll_delete})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_check_all:
                // Ignored when no items are loaded. The checkbox state set by updateCheckState
                // decides the direction: checked means everything is selected, so it clears all;
                // otherwise it selects all and sets checkedCount to totalCount directly.
                if (totalCount == 0) {
                    return;
                }
                if (cb_checkAll.isChecked()) { //全选→全不选
                    checkedCount = 0;
                    selectAll(false);
                } else { //全不选→全选
                    checkedCount = totalCount;
                    selectAll(true);
                }
                break;
            case R.id.ll_delete:
                if (checkedCount == 0) {
                    ToastUtils.show(context, "未选中任何数据");
                } else {
                    // Collects every checked item id across all groups. Arrays.toString turns them
                    // into a string such as "[3, 8]" for the presenter. showNoticeEmpty or
                    // showNoticeError later dismisses the dialog.
                    List<Object> ids = new ArrayList<>();
                    for (Map.Entry<Long, Map<Integer, Boolean>> entry : checkedItems.entrySet()) {
                        for (Map.Entry<Integer, Boolean> entry2 : entry.getValue().entrySet()) {
                            if (entry2.getValue()) {
                                ids.add(entry2.getKey());
                            }
                        }
                    }

                    showDeleteDialog();
                    ((NoticesPresenter) presenter).deleteNotice(Arrays.toString(ids.toArray()));
                }
                break;
            case R.id.btn_network_failure:
                // The retry button hides the error panel, shows the loading view and reloads.
                showLoading();
                ((NoticesPresenter) presenter).loadNotices();
                break;
        }

    }

    /**
     * Writes every group flag and item flag. The caller sets checkedCount beforehand, so
     * updateCheckState shows the new total.
     */
    private void selectAll(boolean isSelectAll) {
        for (Map.Entry<Long, Boolean> entry : groupChecked.entrySet()) {
            entry.setValue(isSelectAll);
        }

        for (Map.Entry<Long, Map<Integer, Boolean>> entry : checkedItems.entrySet()) {
            for (Map.Entry<Integer, Boolean> entry2 : entry.getValue().entrySet()) {
                entry2.setValue(isSelectAll);
            }

        }
        updateCheckState();
        adapter.notifyDataSetChanged();

    }

    private void updateCheckState() {
        // Check-all is checked only when at least one item exists and every item is checked.
        if (totalCount != 0 && checkedCount == totalCount) {
            cb_checkAll.setChecked(true);
        } else {
            cb_checkAll.setChecked(false);
        }
        tv_delete.setText("删除(" + checkedCount + ")");
    }

    /**
     * The group flag becomes true only if every item in the group is checked; one unchecked item
     * clears it. The id must already be a key in checkedItems.
     */
    private void updateGroupState(long id) {
        boolean isGroupSelectAll = true;
        for (Map.Entry<Integer, Boolean> entry : checkedItems.get(id).entrySet()) {
            if (entry.getValue() == false) {
                isGroupSelectAll = false;
                break;
            }
        }

        groupChecked.put(id, isGroupSelectAll);
    }


    /**
     * Changes only the flags that differ and adjusts checkedCount once per change, so the count
     * stays equal to the number of true flags. Example: a group of three with one checked, set to
     * true, adds 2.
     */
    private void setGroupChecked(long id, boolean isChecked) {
        for (Map.Entry<Integer, Boolean> entry : checkedItems.get(id).entrySet()) {
            if (entry.getValue() != isChecked) {
                entry.setValue(isChecked);
                if (isChecked) {
                    checkedCount++;
                } else {
                    checkedCount--;
                }
            }
        }
    }


    /**
     * Shows or hides the bottom bar with check-all and delete, then rebinds every row.
     */
    public void setEditMode(boolean isEdit) {
        if(isEdit){
            editMode = true;
            rl_bottom.setVisibility(View.VISIBLE);
        }else {
            editMode = false;
            rl_bottom.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }


    /**
     * Rows are dispatched by itemType: 0 goes to the item renderer and any other value to the
     * header renderer. Each renderer is created once and reused for all rows of its type.
     */
    CommonRcvAdapter<NoticesModel> createAdapter() {
        return new CommonRcvAdapter<NoticesModel>(null) {
            @Override
            public Object getItemType(NoticesModel model) {
                return model.itemType;
            }

            @NonNull
            @Override
            public ItemDelegate createItem(Object type) {
                if (((int) type) == 0) {
                    if (noticeItemAdapter == null) {
                        noticeItemAdapter = new RemindItemRenderer(MineRemindFragment.this, checkedItems, new RemindItemRenderer.ItemToggleListener() {
                            @Override
                            public void onItemToggle(long groupId, int itemId) {
                                // Outside edit mode taps are ignored. A tap flips this item's flag
                                // and moves checkedCount by one. It then recomputes the group's
                                // header flag and check-all and rebinds all rows.
                                if (editMode) {
                                    if (checkedItems.get(groupId).get(itemId)) {
                                        checkedItems.get(groupId).put(itemId, false);
                                        checkedCount--;
                                    } else {
                                        checkedItems.get(groupId).put(itemId, true);
                                        checkedCount++;
                                    }
                                    updateGroupState(groupId);
                                    updateCheckState();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                    return noticeItemAdapter;
                }

                else{
                    if (groupHeaderAdapter == null) {
                        groupHeaderAdapter = new RemindTitleRenderer(MineRemindFragment.this, groupChecked, new RemindTitleRenderer.GroupToggleListener() {
                            @Override
                            public void onGroupToggle(long groupId) {
                                if (editMode) {
                                    // A header tap flips the group flag and pushes the same value
                                    // to every item in the group through setGroupChecked, which
                                    // keeps checkedCount in step.
                                    if (groupChecked.get(groupId)) {
                                        groupChecked.put(groupId, false);
                                        setGroupChecked(groupId, false);
                                    } else {
                                        groupChecked.put(groupId, true);
                                        setGroupChecked(groupId, true);
                                    }
                                    updateCheckState();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                    return groupHeaderAdapter;
                }

            }
        };
    }


}
