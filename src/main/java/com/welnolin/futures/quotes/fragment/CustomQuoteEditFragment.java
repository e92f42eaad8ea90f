/*
 * Edits the user's custom quote list. loadQuotes copies the entries of CustomQuotesCache into
 * quoteItems, which a RecyclerView shows through CustomEditDragAdapter, with an ItemTouchHelper
 * for drag reordering. Each item's isTop flag serves as its selection mark, and select-all, the
 * delete label and deleteSelected all read it through getSelectedItems. Deletions and reorders
 * change only quoteItems in memory until onPause calls saveChanges, which writes the cache and
 * starts a sort sync only when the id order differs from originalOrder. EventBus events reload the
 * list or refresh the selection UI, and FragmentHandler delivers type groups that fillTypeName
 * uses to label quotes.
 */
package com.welnolin.futures.quotes.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.mine.beans.MarkerBeanD;
import com.welnolin.futures.quotes.adapter.CustomEditDragAdapter;
import com.welnolin.futures.quotes.bean.QuoteItem;
import com.welnolin.futures.quotes.bean.TypeBean;
import com.welnolin.futures.quotes.view.BaseQuotesView;
import com.welnolin.futures.quotes.holder.QuotesChangedEvent;
import com.welnolin.futures.quotes.presenter.QuotesPresenter;
import com.welnolin.futures.quotes.widget.DragItemTouchHelperCallback;
import com.welnolin.futures.quotes.widget.SelectListener;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.config.CustomQuotesCache;
import org.veltarel.finance.network.QuotesSynchronizer;
import org.veltarel.finance.util.DialogFactory;
import org.veltarel.finance.util.Navigator;
import org.ellalix.utils.ToastUtils;

/**
 * 种类编辑界面
 */
public class CustomQuoteEditFragment extends BaseFragment implements BaseQuotesView,SelectListener {

    @BindView(R.id.recycleview)
    RecyclerView mRecycleview;
    @BindView(R.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    /**
     * Created in initViews over quoteItems; it must exist before loadQuotes runs, because
     * loadQuotes notifies it.
     */
    private CustomEditDragAdapter adapter;
    /**
     * Type groups received through FragmentHandler and searched by fillTypeName; the field keeps
     * one instance that setTypeBeans refills in place.
     */
    private ArrayList<TypeBean> typeBeans = new ArrayList<>();
    /**
     * Rows in display order, handed to the adapter in initViews; changes made here are followed by
     * notifyDataSetChanged.
     */
    private List<QuoteItem> quoteItems = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;
    private AlertDialog deleteDialog;
    private CustomQuotesCache quoteManager;
    /**
     * Id order read from the cache at the last load or save; saveChanges compares the JSON text of
     * the current order against it to decide whether anything must be written.
     */
    private JSONArray originalOrder;
    private FragmentHandler handler;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    @OnClick({R.id.public_tb_iv_left,R.id.tv_delete,R.id.rl_search,R.id.ll_select_all})
    public void onClick(View v) {
        // The view binding wires all four ids to this method; any other id falls through and does
        // nothing.
        switch (v.getId()){
            case R.id.public_tb_iv_left:
                getActivity().finish();
                break;
            case R.id.tv_delete:
                confirmDelete();
                break;
            case R.id.rl_search:
                Navigator.openEmptyActivity(getActivity(),QuoteSearchVarietyFragment.class.getName());
                break;
            case R.id.ll_select_all:
                toggleSelectAll();
                break;
        }
    }

    /**
     * 切换全选状态
     */
    private void toggleSelectAll() {
        // The toggle depends on whether every row is already selected. If so, all flags are
        // cleared; otherwise all are set, so a partial selection becomes full. With an empty list
        // 0 equals 0, so the clear branch runs and nothing ends up selected.
        if (getSelectedItems().size() == quoteItems.size()) {
            ivSelectAll.setBackgroundResource(R.drawable.quotation_ic_choice_no);
            for (QuoteItem item : quoteItems) {
                item.isTop = false;
            }
        } else {
            ivSelectAll.setBackgroundResource(R.drawable.quotation_ic_choice);
            for (QuoteItem item : quoteItems) {
                item.isTop = true;
            }
        }
        // The count is taken again after the loop; for example, selecting all of 4 rows gives the
        // label with (4), and clearing gives the plain label.
        int selectedCount = getSelectedItems().size();
        if (selectedCount == 0) {
            tvDelete.setText("删除");
        } else {
            tvDelete.setText("删除(" + selectedCount + ")");
        }
        adapter.notifyDataSetChanged();
    }

    public QuotesPresenter newPresenter() {
        return new QuotesPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_quote_edit;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        // initViews must run first, because it creates the adapter that loadQuotes notifies.
        initViews();
        initQuoteManager();
    }

    /**
     * 初始化行情缓存管理器
     */
    private void initQuoteManager() {
        // Takes the shared cache instance with the application context, then fills the list from
        // it at once.
        quoteManager = CustomQuotesCache.getInstance(getActivity().getApplicationContext());
        loadQuotes();
    }

    /**
     * Maps quote id to the current row so loadQuotes can carry each row's selection across a
     * reload; a repeated id keeps the later row.
     */
    private HashMap<String, QuoteItem> buildIdMap() {
        HashMap<String, QuoteItem> idMap = new HashMap<>();
        for (QuoteItem item : quoteItems) {
            idMap.put(item.quote.id, item);
        }
        return idMap;
    }

    private void loadQuotes() {
        // The selection is captured before the list is cleared, since both buildIdMap and
        // isAllSelected read quoteItems.
        HashMap<String, QuoteItem> idQuoteItems = this.buildIdMap();
        boolean isAllSelect = this.isAllSelected();
        quoteItems.clear();
        originalOrder = quoteManager.getQuoteIds();
        LinkedHashMap<String, QuotesBean> map = quoteManager.getQuotesMap();
        // A null or empty cache returns here, leaving the list cleared and originalOrder already
        // replaced.
        if (map == null || map.size() <= 0) {
            return;
        }
        // i counts up in cache iteration order and is passed to each new QuoteItem.
        int i = 0;
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            QuotesBean quote = map.get(key);
            fillTypeName(quote);
            QuoteItem item = new QuoteItem("news_local", quote.getName(),
                    "dfd", "dd", i++);
            item.isLoading = true;
            item.quote = quote;

            // If every row was selected before, every reloaded row comes back selected, including
            // ids new to the cache. Otherwise a row keeps the flag its id had, and a new id keeps
            // the QuoteItem default.
            if (isAllSelect) {
                item.isTop = true;
            } else if (idQuoteItems.containsKey(item.quote.id)) {
                item.isTop = idQuoteItems.get(item.quote.id).isTop;
            }

            if (!quoteItems.contains(item)) {
                quoteItems.add(item);
            }
        }
        //刷新删除按钮
        int selectedCount = getSelectedItems().size();
        updateDeleteText(selectedCount);
        adapter.notifyDataSetChanged();
    }

    /**
     * A quote whose type name is non-empty is left as is. Otherwise typeBeans is scanned in order
     * and the scan stops at the first group that lists the same id. Example: with groups A=[x] and
     * B=[x,y], quote x gets A's name and y gets B's; an id in no group stays empty.
     */
    private void fillTypeName(QuotesBean quote) {
        //将品种对应的类型名称加进来
        if (!quote.getTname().equals("")) {
            return;
        }
        for (TypeBean typeBean : this.typeBeans) {
            ArrayList<QuotesBean> qbList;
            qbList = typeBean.getQuotesList();
            for (QuotesBean innerQb : qbList) {
                if (TextUtils.equals(quote.id, innerQb.id)) {
                    quote.setTname(typeBean.getTypeName());
                    break;
                }
            }
            if (!TextUtils.isEmpty(quote.getTname())) {
                return;
            }
        }
    }

    private void initViews() {
        // Keeps the window from resizing or panning when a soft keyboard appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        handler = new FragmentHandler(this);
        mRecycleview.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext()));
        adapter = new CustomEditDragAdapter(quoteItems);
        adapter.setSelectListener(this);

        mRecycleview.setAdapter(adapter);
        // The drag callback wraps the adapter; onStartDrag passes a held row to this helper.
        ItemTouchHelper.Callback callback = new DragItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);//设置拖拽
        itemTouchHelper.attachToRecyclerView(mRecycleview); //绑定拖拽事件
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 拖拽代码
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // 注意调用itemTouchHelper的startDrag方法
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * If either row is not bound on screen, its holder cannot be touched, so the whole list is
     * rebound instead. If both rows are bound, only their top icons are swapped, and only when one
     * of them is row 0. A move from 0 to 0 does nothing, and a move between two non-zero rows
     * changes no icon.
     */
    @Override
    public void onSelected(int start, int position) {
        if (mRecycleview.findViewHolderForAdapterPosition(start) == null
                || mRecycleview.findViewHolderForAdapterPosition(position) == null) {
            scrollToTop(position);
            adapter.notifyDataSetChanged();
        } else {
            if (position == 0 && start == 0) {
                return;
            } else if (position == 0) {
                //当前自选在置顶位置
                ((CustomEditDragAdapter.MyViewHolder) mRecycleview.findViewHolderForAdapterPosition(start)).topIcon.setBackgroundResource(R.drawable.quotation_ic_top_no);
                ((CustomEditDragAdapter.MyViewHolder) mRecycleview.findViewHolderForAdapterPosition(position)).topIcon.setBackgroundResource(R.drawable.quotation_ic_top);

            } else if (start == 0) {
                //置顶自选在新的位置
                ((CustomEditDragAdapter.MyViewHolder) mRecycleview.findViewHolderForAdapterPosition(start)).topIcon.setBackgroundResource(R.drawable.quotation_ic_top);
                ((CustomEditDragAdapter.MyViewHolder) mRecycleview.findViewHolderForAdapterPosition(position)).topIcon.setBackgroundResource(R.drawable.quotation_ic_top_no);

            }
            scrollToTop(position);
        }

    }

    /**
     * position为0时滚动到列表顶部
     */
    private void scrollToTop(int position) {
        // Only row 0 scrolls; an offset of 0 aligns that row's top with the top edge of the list.
        if (position == 0) {
            mRecycleview.scrollToPosition(position);
            ((LinearLayoutManager) mRecycleview.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    /**
     * 接收品种数据
     */
    private void setTypeBeans(ArrayList<TypeBean> varietyBeans) {
        // Copies into the existing list rather than replacing the field, so fillTypeName sees the
        // new groups at once.
        ArrayList<TypeBean> ds = this.typeBeans;
        if (ds == null) {
            return;
        }
        ds.clear();
        ds.addAll(varietyBeans);
    }

    /**
     * 保存排序变化
     */
    private void saveChanges() {
        // Rebuilds an id-keyed map in current row order; a repeated id keeps its first position in
        // the map.
        LinkedHashMap<String, QuotesBean> map = new LinkedHashMap<>();
        for (QuoteItem item : quoteItems) {
            map.put(item.quote.getId(), item.quote);
        }
        boolean isChanged = false;
        JSONArray newOrder = new JSONArray();
        if (map.size() > 0) {
            Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                newOrder.put(key);
            }
        }
        // Example: a load gives [a,b,c], and dragging b to the top gives [b,a,c]. The text
        // differs, so the cache is cleared, refilled and saved, and the new order becomes the
        // baseline. A second pause with no edits then compares equal and writes nothing. Deleting
        // a row also shortens the array, so deletions are saved here too.
        if (!newOrder.toString().equals(originalOrder.toString())) {
            isChanged = true;
            quoteManager.clearQuotes();
            quoteManager.addAllQuotes(map);
            quoteManager.saveQuotesMap(map);
            originalOrder = newOrder;
        }

        // The sort sync runs only after a write.
        if (isChanged) {
            QuotesSynchronizer.syncOptionSort(getActivity().getApplicationContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause, including leaving the screen, commits pending reorders and deletions.
        saveChanges();
    }

    /**
     * 获取已经选中的项
     */
    private List<QuoteItem> getSelectedItems() {
        List<QuoteItem> selItems = new ArrayList<>();
        for (QuoteItem item : quoteItems) {
            if (item.isTop) {
                selItems.add(item);
            }
        }
        return selItems;
    }

    /**
     * 执行删除选中的品种
     */
    private void deleteSelected() {
        // Removes the rows only from the in-memory list; saveChanges rewrites the cache later.
        quoteItems.removeAll(getSelectedItems());
        adapter.notifyDataSetChanged();
        tvDelete.setText("删除");
        ivSelectAll.setBackgroundResource(R.drawable.quotation_ic_choice_no);
    }

    /**
     * 确认删除选中行情
     */
    private void confirmDelete() {
        // With nothing selected, no dialog is shown.
        if (getSelectedItems().size() <= 0)
            return;
        String content = "确认从自选中删除？";
        String btn1Text = "确认";
        String btn2Text = "取消";
        // The dialog is built once and then reused. Its confirm action deletes whatever is
        // selected at the moment it is tapped, not what was selected when the dialog was built.
        if (deleteDialog == null) {
            deleteDialog = DialogFactory.create(getActivity())
                    .showConfirm(content, btn1Text, btn2Text, new DialogFactory.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            deleteDialog.dismiss();
                            deleteSelected();
                        }
                    }, null);
        } else {
            if (!deleteDialog.isShowing())
                deleteDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard stops a recreated view from registering twice. Paired with the unregister in
        // onDestroyView, it means events reach this fragment only while it has a view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any non-null marker event rebuilds the list from the cache, keeping selections.
     */
    public void onEvent(MarkerBeanD quoteBeanB) {
        if (quoteBeanB != null) {
            loadQuotes();
        }
    }

    public void onEvent(QuotesChangedEvent e) {
        if (e == null) {
            return;
        }

        int selectedCount = getSelectedItems().size();
        // Unlike isAllSelected, this check counts an empty list as fully selected, since 0 equals
        // 0.
        if (selectedCount == quoteItems.size()) {
            ivSelectAll.setBackgroundResource(R.drawable.quotation_ic_choice);
        } else {
            ivSelectAll.setBackgroundResource(R.drawable.quotation_ic_choice_no);
        }
        updateDeleteText(selectedCount);
    }

    private void updateDeleteText(int selectedCount) {
        if (selectedCount == 0) {
            tvDelete.setText("删除");
        } else {
            tvDelete.setText("删除(" + selectedCount + ")");
        }
    }

    /**
     * Requires at least one row, so when the list was empty before a reload, the new rows come in
     * unselected.
     */
    private boolean isAllSelected() {
        int selectedCount = getSelectedItems().size();
        return selectedCount == quoteItems.size() && selectedCount != 0 && quoteItems.size() != 0;
    }


    /**
     * Holds the fragment weakly so a queued message does not keep it reachable. Messages are
     * dropped once the fragment is gone or its activity is finishing.
     */
    static class FragmentHandler extends Handler {

        WeakReference<CustomQuoteEditFragment> fragmentRef;

        FragmentHandler(CustomQuoteEditFragment fragment) {
            super();
            fragmentRef = new WeakReference<CustomQuoteEditFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final CustomQuoteEditFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            Activity ac = fragment.getActivity();
            if (ac.isFinishing()) {
                return;
            }
            // The success code carries an ArrayList of TypeBean in msg.obj; after storing it, the
            // list is reloaded so fillTypeName can label quotes with the new groups.
            switch (msg.what) {
                case 3192:
                    // 品种数据加载成功
                    fragment.setTypeBeans((ArrayList<TypeBean>) (msg.obj));
                    fragment.loadQuotes();
                    fragment.refreshAdapter();
                    break;
                case 3193:
                    // load error
                    ToastUtils.showToast(ac.getApplicationContext(), "加载错误");
                    break;
            }
        }
    }
}
