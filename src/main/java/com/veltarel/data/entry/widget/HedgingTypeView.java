/*
 * Horizontal strip of spread entries for the hedging tab, where a title entry and selectable
 * spread entries share one adapter and one list. setData hands the list to the adapter and picks
 * up any preselected entry. Taps, or selectByQids given two quote ids, move the isClick flag and
 * selectedPosition, then redraw the whole adapter. The view keeps the caller's list itself, so the
 * flags it sets land on the caller's objects, and setData must run before taps or selectByQids.
 */
package com.veltarel.data.entry.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltarel.data.R;
import com.veltarel.data.entry.adapter.item.HedgingSpreadItem;
import com.veltarel.data.entry.adapter.item.HedgingSpreadTitleItem;
import com.veltarel.data.entry.module.HedgingCommonSpread;

import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.ellalix.widget.pulltorefreshrecycleview.impl.OnItemClickListener;
import org.veltarel.finance.util.DensityUtil;

/**
 * 对冲tab 指数 价差  转换
 */

public class HedgingTypeView extends LinearLayout {


    private ItemClickListener itemClickListener;
    private CommonRcvAdapter<HedgingCommonSpread> adapter;
    private List<HedgingCommonSpread> spreadList;
    private RecyclerView recyclerView;
    /**
     * Type keys returned by getItemType and matched in createItem to choose the title or spread
     * item view.
     */
    private String titleType = "title_type";
    private String itemType = "item_type";
    /**
     * Index of the selected entry, or -1 when none has been chosen; it can outlast the list it
     * indexed after setData supplies a shorter one, which the click handler checks for.
     */
    private int selectedPosition = -1;


    public HedgingTypeView(Context context) {
        this(context, null);
    }

    public HedgingTypeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HedgingTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.future_hedging_price_diff_view, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_tab_list);

        adapter = getTypeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                if (position == 0) {
                    outRect.left = DensityUtil.dip2px(getContext(), 16);
                }
                if (spreadList == null || spreadList.size() == 0) {
                    return;
                }
                if (position == spreadList.size() - 1) {
                    outRect.right = DensityUtil.dip2px(getContext(), 12);
                }
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View item) {
                if (itemClickListener != null) {
                    // Taps on position 0, or on an item with no position, are ignored and change
                    // no selection.
                    int childLayoutPosition = recyclerView.getChildLayoutPosition(item);
                    if (childLayoutPosition <= 0) {
                        return;
                    }
                    // Clears the old flag only when the stored index is still inside the current
                    // list; with selectedPosition 5 and a list of 3, nothing is cleared.
                    if (selectedPosition != -1 && selectedPosition < spreadList.size()) {
                        spreadList.get(selectedPosition).isClick = false;
                    }
                    spreadList.get(childLayoutPosition).isClick = true;
                    selectedPosition = childLayoutPosition;
                    itemClickListener.onItemClick(spreadList.get(recyclerView.getChildLayoutPosition(item)), childLayoutPosition);
                    // Redraws every item so both the cleared flag and the new flag show.
                    adapter.notifyDataSetChanged();
                }
            }

            public void onItemLongClick(View item) {

            }
        });
        addView(view);
    }

    /**
     * Takes the index of the first entry flagged isClick as the selection; when no entry is
     * flagged, the previous selectedPosition stays.
     */
    public void setData(List<HedgingCommonSpread> spreadList) {
        for (int i = 0; i < spreadList.size(); i++) {
            if (spreadList.get(i).isClick) {
                selectedPosition = i;
                break;
            }
        }
        this.spreadList = spreadList;
        adapter.setData(spreadList);
        adapter.notifyDataSetChanged();
    }

    public void setItemClick(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(HedgingCommonSpread configItem, int position);
    }

    private CommonRcvAdapter<HedgingCommonSpread> getTypeAdapter() {
        return new CommonRcvAdapter<HedgingCommonSpread>(null) {
            @Override
            public Object getItemType(HedgingCommonSpread item) {
                // Entries named 常用价差 render as a title item; all others render as a spread item.
                if (TextUtils.equals("常用价差", item.name)){
                    return titleType;
                }
                return itemType;
            }

            @Override
            public AdapterItem createItem(Object type) {
                if (TextUtils.equals((String) type,titleType)){
                   return new HedgingSpreadTitleItem();
                }
                return new HedgingSpreadItem();
            }
        };
    }

    /**
     * 判断品种是否在对冲品种类型里面
     */
    public void selectByQids(String quoteId1,String quoteId2){
        // Marks each entry that has exactly two qidDatas as clicked when the given ids match that
        // pair in either order, and clears it otherwise; entries with null qidDatas keep their
        // flag. For ids A and B, an entry holding [B, A] matches through the second branch. When
        // several entries match, selectedPosition ends at the last one; when none match, it keeps
        // its old value.
        for (int i = 0 ; i < spreadList.size(); i++) {
          if (spreadList.get(i).qidDatas != null){
              if (spreadList.get(i).qidDatas.size() == 2){
                  if (
                          (TextUtils.equals(quoteId1,spreadList.get(i).qidDatas.get(0).qid) &&
                                  TextUtils.equals(quoteId2,spreadList.get(i).qidDatas.get(1).qid))){
                      selectedPosition = i;
                      spreadList.get(selectedPosition).isClick = true;
                  } else if (
                          (TextUtils.equals(quoteId1,spreadList.get(i).qidDatas.get(1).qid) &&
                                  TextUtils.equals(quoteId2,spreadList.get(i).qidDatas.get(0).qid))){
                      selectedPosition = i;
                      spreadList.get(selectedPosition).isClick = true;
                  }else {
                      spreadList.get(i).isClick = false;
                  }
              }else {
                  spreadList.get(i).isClick = false;
              }
          }
        }
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
}
