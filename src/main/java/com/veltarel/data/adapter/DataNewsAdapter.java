/*
 * Feeds InfrastructureItem rows into a RecyclerView through CommonRcvAdapter and picks a view item
 * class for each row from the row's type string. getItemType supplies that string, and createItem
 * maps it to an AdapterItem, falling back to an empty DefaultItem for unknown strings. Items built
 * for downPicture, downNOPicture, quoteBar and finaUrl are also stored in itemLoaders, so
 * releaseLoaders and refreshData can call release on them. The mode and the auto-load flag are
 * read only when an item is created, so they must be set before the rows they should affect are
 * built.
 */
package com.veltarel.data.adapter;

import android.content.Context;

import com.veltarel.data.ItemLoader;
import com.veltarel.data.adapter.item.ColumnChartItem;
import com.veltarel.data.adapter.item.DefaultItem;
import com.veltarel.data.adapter.item.DownNoPictureItem;
import com.veltarel.data.adapter.item.DownPictureItem;
import com.veltarel.data.adapter.item.EtfLineChartItem;
import com.veltarel.data.adapter.item.EtfVerticalTableItem;
import com.veltarel.data.adapter.item.FinaUrlItem;
import com.veltarel.data.adapter.item.FinanceTableItem;
import com.veltarel.data.adapter.item.LastDataItem;
import com.veltarel.data.adapter.item.LineChartItem;
import com.veltarel.data.adapter.item.MarketAmplitudeItem;
import com.veltarel.data.adapter.item.MultiColorColumnItem;
import com.veltarel.data.adapter.item.MultiLineChartItem;
import com.veltarel.data.adapter.item.PosVerticalTableItem;
import com.veltarel.data.adapter.item.QuickEntryItem;
import com.veltarel.data.adapter.item.QuoteBarItem;
import com.veltarel.data.adapter.item.TableItem;
import com.veltarel.data.adapter.item.TextQuickItem;
import com.veltarel.data.adapter.item.VerticalTableItem;
import com.veltarel.data.model.InfrastructureItem;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;

public class DataNewsAdapter extends CommonRcvAdapter<InfrastructureItem> {

    /**
     * Holds every loader-type item created so far. createItem adds to it and nothing here removes
     * entries, so each releaseLoaders call reaches all of them.
     */
    private List<ItemLoader> itemLoaders;

    private Context context;

    /**
     * Mode handed to item constructors at creation time; changing it with setMode does not alter
     * items already built.
     */
    private int type;

    /**
     * 通过构造函数传入数据源
     *
     * @param objects 数据源
     */
    public DataNewsAdapter(List<InfrastructureItem> objects, Context context) {
        super(objects);
        this.context = context;
        itemLoaders = new ArrayList<>();
    }

    @Override
    public Object getItemType(InfrastructureItem roomItem) { //根据InfrastructureItem这个实体类里面的type来进行判断来布局
        // The returned value becomes the key passed to createItem, which casts it to String.
        return roomItem.getType();
    }

    public void setMode(int type) {
        this.type = type;
    }

    /**
     * 根据不同的布局类型返回不同的布局项
     */
    @Override
    public AdapterItem createItem(Object type) {
        AdapterItem adapterItem;
        // The cast needs a String key. A null type makes the string switch throw
        // NullPointerException, and any unmatched string falls through to DefaultItem.
        switch ((String) type) {
            case "amplitude":
                adapterItem = new MarketAmplitudeItem(context, this.type);
                break;
            case "downPicture":
                DownPictureItem downPictureItem = new DownPictureItem(context, this.type);//下载带图片
                addLoader(downPictureItem);
                adapterItem = downPictureItem;
                break;
            case "downNOPicture":
                // autoLoad is copied when the item is built, so setLoadingEnabled affects only
                // rows of this type created afterwards.
                DownNoPictureItem downNoPictureItem = new DownNoPictureItem(context, this.type, autoLoad);//下载不带图片
                addLoader(downNoPictureItem);
                adapterItem = downNoPictureItem;
                break;
            case "textQuick":
                adapterItem = new TextQuickItem(context, this.type);
                break;
            case "quoteBar":
                QuoteBarItem quoteBar = new QuoteBarItem(context);
                addLoader(quoteBar);
                adapterItem = quoteBar;
                break;
            case "verticalTable":
                adapterItem = new VerticalTableItem(context, this.type);
                break;
            case "posVerticalTable":
                adapterItem = new PosVerticalTableItem(context, this.type);
                break;
            case "etfverticalTable":
                adapterItem = new EtfVerticalTableItem(context, this.type);
                break;
            case "leftTable":
            // Three table layout names share TableItem and receive the same mode.
            case "upperTable":
            case "leftCornerTable":
                adapterItem = new TableItem(context, this.type);
                break;
            case "finaUrl":
                FinaUrlItem finaUrlItem = new FinaUrlItem(context, this.type);
                addLoader(finaUrlItem);
                adapterItem = finaUrlItem;
                break;
            case "columnChart":
                // columnChart and combinationChart both build a ColumnChartItem with this adapter;
                // they differ only in the final flag, true here and false below.
                adapterItem = new ColumnChartItem(context, this, this.type, true);
                break;
            case "combinationChart":
                adapterItem = new ColumnChartItem(context, this, this.type, false);
                break;
            case "lineChart":
                adapterItem = new LineChartItem(context, this.type);
                break;
            case "etflineChart":
                adapterItem = new EtfLineChartItem(context, this.type);
                break;
            case "multerLineChart":
                adapterItem = new MultiLineChartItem(context, this.type);
                break;
            case "multerColorColumn":
                adapterItem = new MultiColorColumnItem(context, this.type);
                break;
            case "quickEntry":
                adapterItem = new QuickEntryItem(context, this.type);
                break;
            case "financeTable":
                adapterItem = new FinanceTableItem(context, this.type);
                break;
            case "lastDataItem":
                adapterItem = new LastDataItem();
                break;
            default:
                // 默认item， 一个空的item项
                adapterItem = new DefaultItem();
                break;
        }
        return adapterItem;
    }

    /**
     * Stays false until setLoadingEnabled is called; read only when a downNOPicture item is built.
     */
    private boolean autoLoad = false;

    public void setLoadingEnabled(boolean isWifiEnabled) {
        this.autoLoad = isWifiEnabled;
    }

    private void addLoader(ItemLoader loader) {
        if (itemLoaders != null) {
            itemLoaders.add(loader);
        }
    }

    public void releaseLoaders() {
        // An empty list skips the loop; otherwise release is called in the order the loaders were
        // added.
        if (itemLoaders != null && itemLoaders.size() > 0) {
            for (ItemLoader loader : itemLoaders) {
                loader.release();
            }
        }
    }

    public void refreshData() {
        // Loaders are released before notifyDataSetChanged triggers a rebind of every row.
        releaseLoaders();
        notifyDataSetChanged();
    }
}
