/*
 * Shows one amplitude table per topic in a pager, with a tab strip kept in step with it. initViews
 * links the two both ways: a tab tap moves the pager, and a page change selects the matching tab
 * and asks the pager to resize for that page. bindData turns the item's untyped option data into
 * models and builds one table view per model, keyed by its index. It then attaches a fresh adapter
 * over those views and links the tabs to the pager.
 */
package com.veltarel.data.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltarel.data.R;
import com.veltarel.data.model.AmplitudeDataModel;
import com.veltarel.data.model.InfrastructureItem;
import com.veltarel.data.widget.AmplitudeTableView;
import com.veltarel.data.widget.WrapHeightViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.GsonUtil;
import org.ellalix.widget.GKDTabLayout;

/**
 * 振幅表格，按主题分页，每页对应一个标签
 */

public class MarketAmplitudeItem extends BaseItem {

    private GKDTabLayout tabLayout;
    private WrapHeightViewPager viewPager;
    /**
     * Keyed by page index from 0, in insertion order. The same map object is handed to both the
     * adapter and the pager's setViewForPosition, so both see the rebuilt contents after each
     * bind.
     */
    private HashMap<Integer, View> viewMap = new LinkedHashMap<>();
    /**
     * Tab labels, one per page, in the same order as viewMap.
     */
    private List<String> titles = new ArrayList<>();

    public MarketAmplitudeItem(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_new_data_amplitude_layout;
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        tabLayout = contentView.findViewById(R.id.tab_amplitude);
        tabLayout.setOnTabSelectedListener(new GKDTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                Logger.log("TestCheck", "===onTabSelected===" + position);
                // Reads the field when a tab is chosen, so it sees the pager assigned a few lines
                // below.
                viewPager.setCurrentItem(position);
            }
        });
        viewPager = contentView.findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.log("TestCheck", "===onPageScrolled===" + position);
            }

            @Override
            public void onPageSelected(int position) {
                Logger.log("TestCheck", "===onPageSelected===" + position);
                tabLayout.setCurrentTab(position);
                // Resizes after every page change so the pager follows the selected page's table,
                // not only the first one set in bindData.
                viewPager.updateHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void bindData(Object data, InfrastructureItem item, int position) {
        super.bindData(data, item, position);
        try {
            List<Object> optionData = item.getOptionData();
            Gson gson = GsonUtil.getGson();
            // Round-trips the untyped option data through JSON so Gson can rebuild it as typed
            // AmplitudeDataModel objects. A parse failure jumps to the catch before anything is
            // cleared, leaving the previous pages in place.
            List<AmplitudeDataModel> amplitudeDataModelList = gson.fromJson(gson.toJson(optionData), new TypeToken<List<AmplitudeDataModel>>() {
            }.getType());

            // Null or empty data returns before the clears, so the previously bound pages stay
            // shown.
            if(amplitudeDataModelList == null || amplitudeDataModelList.size() == 0){
                return;
            }

            titles.clear();
            viewMap.clear();
            // For example, two models with topics A and B give titles [A, B] and viewMap {0: table
            // A, 1: table B}, so tab i always matches page i.
            for (int i = 0; i < amplitudeDataModelList.size(); i++) {
                AmplitudeDataModel amplitudeDataModel = amplitudeDataModelList.get(i);
                titles.add(amplitudeDataModel.topic);
                AmplitudeTableView amplitudeTableView = new AmplitudeTableView(context);
                amplitudeTableView.setListFromRecyclerItem(amplitudeDataModel.data);
                viewMap.put(i, amplitudeTableView);
            }
            tabLayout.setContents(titles);
            // A new adapter is built on every bind rather than notifying the old one. That matters
            // because getItemPosition keeps the default answer.
            MarketAmplitudeItem.ViewPagerAdapter viewPagerAdapter = new MarketAmplitudeItem.ViewPagerAdapter(viewMap);
            viewPager.setViewForPosition(viewMap);
            viewPager.setAdapter(viewPagerAdapter);
            tabLayout.setViewPager(viewPager);
            // Sets the initial height for page 0, since no page-change callback fires for the
            // first page.
            viewPager.updateHeight(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRelease() {

    }

    /**
     * Serves pre-built views from the shared map instead of inflating per page. Each view is
     * itself the page key object, which is why isViewFromObject is an identity check.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        private HashMap<Integer, View> views;

        public ViewPagerAdapter(HashMap<Integer, View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps PagerAdapter's default, which reports every page as unchanged on
            // notifyDataSetChanged.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching the cached view here lets instantiateItem add the same view again later
            // without it still having a parent.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

    }
}
