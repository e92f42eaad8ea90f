/*
 * Loads, edits and saves the user's ordered chart-period labels, kept as JSON in AppSettingsCache.
 * initView loads the stored ItemGroups into currentConfig, takes an initialConfig snapshot, then
 * sizes and fills the fixed first tile. onViewCreated gives currentConfig.selected to a
 * drag-enabled grid adapter. saveIfChanged writes currentConfig back only when its JSON differs
 * from the snapshot. The static helpers need no fragment instance and re-read storage on each
 * call.
 */
package com.welnolin.futures.quotes.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.quotes.adapter.RecyclerListAdapter;
import com.welnolin.futures.quotes.adapter.SimpleItemTouchHelperCallback;
import com.welnolin.futures.quotes.bean.ItemGroups;
import com.welnolin.futures.quotes.bean.KeyValuePair;
import com.welnolin.futures.quotes.callback.HolderBindListener;
import com.google.gson.Gson;
import com.veltarel.device.common.CommonConfig;
import org.ellalix.util.ToastUtils;
import org.veltarel.finance.common.GsonHolder;
import org.veltarel.finance.common.config.AppSettingsCache;

import java.util.Arrays;
import java.util.List;

public class QuotesCustomLableFragment extends BaseFragment implements MvpView, RecyclerListAdapter.RecyclerCallback, HolderBindListener {

    private Context activity;
    private ItemTouchHelper itemTouchHelper;
    private ItemGroups initialConfig;
    private ItemGroups currentConfig;
    private List<KeyValuePair> selectedItems;
    private List<KeyValuePair> unselectedItems;
    private RecyclerListAdapter<KeyValuePair> adapter;

    @BindView(R.id.rv_grid)
    RecyclerView recyclerViewUp;
    @BindView(R.id.first_item)
    RelativeLayout firstItem;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Returns the stored config with any "闪电" entry dropped, or on first run builds the default
     * with all thirteen labels selected and stores it at once, so later calls find saved JSON. The
     * removal itself is not written back.
     */
    public static ItemGroups loadLabelConfig(Context activity) {
        ItemGroups result = null;
        Gson gson = GsonHolder.getGson();

        String json = AppSettingsCache.getInstance(activity.getApplicationContext()).getCustomLabelNew();

        if (json != null) {
            // 老的本地已经有存盘，那么需要将老的本地取out
            result = gson.fromJson(json, ItemGroups.class);
            // The break right after remove stops the loop before the iterator moves on over the
            // changed list, so only the first matching entry in each list is removed.
            for (KeyValuePair keyValuePair : result.selected) {
                if (TextUtils.equals(keyValuePair.value, "闪电")) {
                    // 不需要"闪电"
                    result.selected.remove(keyValuePair);
                    break;
                }
            }

            for (KeyValuePair keyValuePair : result.unselected) {
                if (TextUtils.equals(keyValuePair.value, "闪电")) {
                    // 不需要"闪电"
                    result.unselected.remove(keyValuePair);
                    break;
                }
            }
        } else {
            // 这里生成默认配置
            KeyValuePair[] matchList = {new KeyValuePair(0, "分时"), new KeyValuePair(1, "两日"), new KeyValuePair(2, "三日"), new KeyValuePair(8, "日线"), new KeyValuePair(9, "周线"), new KeyValuePair(10, "月线"), new KeyValuePair(11, "1分钟"), new KeyValuePair(3, "5分钟"), new KeyValuePair(4, "15分钟"), new KeyValuePair(5, "30分钟"), new KeyValuePair(6, "1小时"), new KeyValuePair(12, "2小时"), new KeyValuePair(7, "4小时")};

            // List position, not key, sets the order that getLabelNames returns, e.g. key 11
            // ("1分钟") comes before key 3 ("5分钟").
            result = new ItemGroups();
            List<KeyValuePair> homeTagList = Arrays.asList(matchList);
            result.selected.addAll(homeTagList);

            json = gson.toJson(result);

            //存到本地
            AppSettingsCache.getInstance(activity.getApplicationContext()).setCustomLabelNew(json);
        }
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_lable;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        this.activity = getActivity();
        initConfig();
        initFirstItem(rootView);
    }

    private void initConfig() {
        this.currentConfig = loadLabelConfig(getActivity());
        // These are the very list objects inside currentConfig, so changes made through them
        // change what saveIfChanged serialises.
        this.selectedItems = currentConfig.selected;
        this.unselectedItems = currentConfig.unselected;

        // The snapshot copies the entries into new lists, so later reordering in currentConfig
        // leaves it unchanged, though the pair objects are shared.
        this.initialConfig = new ItemGroups();
        initialConfig.selected.addAll(selectedItems);
        initialConfig.unselected.addAll(unselectedItems);
    }

    private void initFirstItem(View rootView) {
        adjustItemSize(activity, rootView, R.id.first_item);

        firstItem.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.tr_home_bg_zixuan_first));
        TextView title = (TextView) firstItem.findViewById(R.id.tv_lable);
        // The selected list must not be empty, since get(0) would throw.
        title.setText(selectedItems.get(0).value);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter gets currentConfig.selected itself, so initConfig must already have set
        // selectedItems.
        adapter = new RecyclerListAdapter<>(getActivity(), 1, selectedItems, this);
        recyclerViewUp.setHasFixedSize(true);
        recyclerViewUp.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), RecyclerListAdapter.columnCount);
        recyclerViewUp.setLayoutManager(layoutManager);
        //回调
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        //用于Item的拖拽
        itemTouchHelper = new ItemTouchHelper(callback);
        //绑定到RecyclerView
        itemTouchHelper.attachToRecyclerView(recyclerViewUp);

        // dragEnabled is a static field, so this setting applies to the adapter class as a whole.
        RecyclerListAdapter.dragEnabled = true;
    }

    public boolean saveIfChanged(Context activity) {
        // 数据确认改变了之后再保存
        Gson gson = GsonHolder.getGson();

        // Gson writes list entries in order, so comparing JSON catches reordering as well as moves
        // between lists; swapping two selected tabs changes the string and causes a save.
        String initialConfigStr = gson.toJson(initialConfig);
        String currentConfigStr = gson.toJson(currentConfig);

        if (TextUtils.equals(initialConfigStr, currentConfigStr)) {
            return false;
        }

        AppSettingsCache.getInstance(activity.getApplicationContext()).setCustomLabelNew(currentConfigStr);
        return true;
    }

    public ItemGroups getCurrentConfig() {
        return this.currentConfig;
    }

    public BasePresenter newPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    /**
     * Goes through loadLabelConfig, which may store the default config, and returns the selected
     * labels' values in list order.
     */
    public static String[] getLabelNames(Context activity) {
        List<KeyValuePair> homeTagList = loadLabelConfig(activity).selected;
        int count = homeTagList.size();
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            KeyValuePair bar = homeTagList.get(i);
            result[i] = bar.value;
        }
        return result;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    public void adjustItemSize(Context context, View rootView, int itemId) {
        // 动态调整一下item的高度和宽度
        final int paddingSize = ToastUtils.dpToPx(context, 5.0f); // 按分辨率设置5dp的间隙

        // lastState is used here as the screen width in pixels.
        int screenWidth = CommonConfig.lastState;
        // Subtracts both side paddings and columnCount+1 gaps, then divides by columnCount in int
        // arithmetic before the float multiply; e.g. 1080 px, sidePadding 30, gap 15 and 3 columns
        // give (1080-60-60)/3 = 320.
        float width = (screenWidth - RecyclerListAdapter.sidePadding * 2 - paddingSize * (RecyclerListAdapter.columnCount + 1)) / RecyclerListAdapter.columnCount * 1.0f;
        int height = ToastUtils.dpToPx(context, RecyclerListAdapter.itemHeightDp);

        View firstItem = rootView.findViewById(itemId);
        // The cast requires the item's layout params to be FrameLayout params.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) firstItem.getLayoutParams();

        layoutParams.width = (int) width;
        layoutParams.height = height;

        firstItem.setLayoutParams(layoutParams);
    }
}
