/*
 * Shows a titled news screen for one category. initView reads the title and codeId from the host
 * activity's intent and asks NewsListPresenter for the first page. The presenter answers through
 * onNewsListLoaded or onNewsListError. On success, the model's tags set the layout: no tags or one
 * tag give a single DataNewsContentFragment page, and several tags give one page per tag, switched
 * by a segment button. The title list and the title-to-fragment map are shared with
 * NewsTabPagerAdapter, which builds its pages from them.
 */
package org.veltarel.finance.active.data.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.R;
import com.veltarel.data.R2;
import com.veltarel.data.presenter.NewsListPresenter;
import com.veltarel.data.view.NewsListView;
import com.veltarel.data.model.GetListByTypeIdModel;
import com.veltarel.data.model.GetListByTypeTageBean;
import com.veltarel.device.common.CommonConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.ellalix.utils.DensityUtil;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.TabItem;
import org.ellalix.widget.TabScrollButton;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.widget.FragmentStatePagerAdapterNoSave;

public class DataGetNewsListFragment extends BaseFragment implements NewsListView{

    @BindView(R2.id.public_tb_tv_title)
    TextView tv_title;
    @BindView(R2.id.titlebar)
    TitleBar titleBar;
    @BindView(R2.id.pager)
    ViewPager pager;
    @BindView(R2.id.segment_button)
    TabScrollButton segment_button;

    @BindView(R2.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R2.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R2.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R2.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R2.id.llyt_loading)
    LoadingLayout llyt_loading;
    @BindView(R2.id.cl_content)
    ConstraintLayout cl_content;

    /**
     * Page titles in pager order. Position i shows the fragment mapped to tabTitles.get(i).
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Keyed by page title, keeping insertion order. If two tags have the same code, the later
     * fragment replaces the earlier one here while tabTitles still holds both entries, and
     * getCount counts only the map entries.
     */
    private LinkedHashMap<String, Fragment> tabFragments = new LinkedHashMap<>();

    private String title;
    private String codeId;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_get_news_list;
    }

    public NewsListPresenter newPresenter() {
        // The presenter receives the application context, not this fragment.
        return new NewsListPresenter(getContext().getApplicationContext());
    }

    @Override
    protected BaseView createMvpView() {
        return this;
    }

    @OnClick({R2.id.public_tb_tv_icon1_left, R2.id.btn_network_failure})
    public void click(View view) {
        // The back icon finishes the host activity. The retry button reloads only when
        // CommonConfig.enabled is not -1. Otherwise it shows a toast and leaves the failure view
        // in place.
        int i = view.getId();
        if (i == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();

        } else if (i == R.id.btn_network_failure) { //网络重连
            if (CommonConfig.enabled == -1) { //无网
                DensityUtil.showToast(getContext().getApplicationContext(), "网络连接失败");
            } else {
                showLoading();
                loadNews();
            }
        }
    }

    @Override
    protected void initView() {
        // Both extras come from the host activity's intent. A missing codeId stays null and is
        // passed unchanged to the presenter, and a missing title shows as empty text.
        title = getActivity().getIntent().getStringExtra("title");
        tv_title.setText(title);
        codeId = getActivity().getIntent().getStringExtra("codeId");
        loadNews();
    }

    /**
     * Always asks for the first page, with an empty page id and a size of 10 for codeId. The reply
     * is delivered to onNewsListLoaded or onNewsListError on this view.
     */
    private void loadNews() {
        ((NewsListPresenter) presenter).loadNewsList("", 10, codeId);
    }

    @Override
    public void onNewsListLoaded(GetListByTypeIdModel model) {
        hideLoading();
        List<GetListByTypeTageBean> tags = model.tags;
        // No tags gives a single page for codeId itself, titled with the screen title. The loaded
        // model becomes that page's cache, so the page can show it without repeating the request.
        if (tags == null || model.tags.size() == 0) {
            cl_content.setVisibility(View.VISIBLE);

            segment_button.setVisibility(View.GONE);
            DataNewsContentFragment fragment = new DataNewsContentFragment();
            fragment.setCategoryId(codeId);
            fragment.setCachedModel(model);
            tabTitles.add(title);
            tabFragments.put(title, fragment);

            NewsTabPagerAdapter adapter = new NewsTabPagerAdapter(getChildFragmentManager());
            pager.setAdapter(adapter);
        }
        else if(model.tags.size() == 1 )//只有一个标签，隐藏按钮
        {
                // One tag gives a single page whose category is the tag's id and whose title is
                // the tag's code. The segment button stays hidden because there is nothing to
                // switch.
                cl_content.setVisibility(View.VISIBLE);
                segment_button.setVisibility(View.GONE);
                DataNewsContentFragment fragment = new DataNewsContentFragment();
                fragment.setCategoryId(String.valueOf(model.tags.get(0).id));
                fragment.setCachedModel(model);
                tabTitles.add(model.tags.get(0).code);
                tabFragments.put(model.tags.get(0).code, fragment);

                NewsTabPagerAdapter adapter = new NewsTabPagerAdapter(getChildFragmentManager());
                pager.setAdapter(adapter);
            }
        else {//多个标签，用TabScrollButton切换
            cl_content.setVisibility(View.VISIBLE);
            // Example: tags A (id 5) and B (id 7) give titles A and B and pages with categories
            // "5" and "7". Only page A receives the model, which was fetched for codeId, and B
            // loads its own data when first shown.
            for (int i = 0; i < model.tags.size(); i++) {
                tabTitles.add(model.tags.get(i).code);
                DataNewsContentFragment fragment = new DataNewsContentFragment();
                fragment.setCategoryId(String.valueOf(model.tags.get(i).id));
                if (i == 0) {
                    fragment.setCachedModel(model);//第一页加缓存
                }
                tabFragments.put(model.tags.get(i).code, fragment);
            }
            // The button gets its titles before buildTabs, and it is linked to the pager only
            // after the adapter has been set.
            segment_button.setContentStr(tabTitles);
            segment_button.buildTabs();
            NewsTabPagerAdapter adapter = new NewsTabPagerAdapter(getChildFragmentManager());

            pager.setAdapter(adapter);
            segment_button.setViewPager(pager);
            // An offscreen limit equal to the tag count keeps every tag page alive once it is
            // created, so moving between tags does not rebuild them.
            pager.setOffscreenPageLimit(model.tags.size());
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // On an EmptyActivity host, swipe-back is on only at page 0 and off on every
                    // other page. Any other host type is left unchanged.
                    if (position == 0) {
                        if (getActivity() instanceof EmptyActivity) {
                            ((EmptyActivity) getActivity()).setSwipeBackEnable(true);
                        }
                    } else {
                        if (getActivity() instanceof EmptyActivity) {
                            ((EmptyActivity) getActivity()).setSwipeBackEnable(false);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            //切换tab
            segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(int p, TabItem tab) {
                    // Picking a tab scrolls the pager with animation and applies the same
                    // swipe-back rule as onPageSelected, so both routes leave the host in the same
                    // state.
                    pager.setCurrentItem(p, true);
                    if (p == 0) {
                        if (getActivity() instanceof EmptyActivity) {
                            ((EmptyActivity) getActivity()).setSwipeBackEnable(true);
                        }
                    } else {
                        if (getActivity() instanceof EmptyActivity) {
                            ((EmptyActivity) getActivity()).setSwipeBackEnable(false);
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onNewsListError(String msg) {
        // Shows the message, then swaps the loading view for the failure view with its image, text
        // and retry button.
        DensityUtil.showToast(getContext().getApplicationContext(), msg);
        hideLoading();
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
    }

    //加载
    private void showLoading() {
        // Hiding the failure view here means a retry shows only the loading indicator until the
        // next callback.
        llyt_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
    }

    //隐藏加载
    private void hideLoading() {
        // Does nothing if loading is already hidden, so callbacks may call it freely.
        if (llyt_loading.getVisibility() == View.VISIBLE) {
            llyt_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Builds its pages from the outer fragment's tabTitles and tabFragments. Because
     * getItemPosition returns POSITION_NONE, the pager treats every existing page as gone on
     * notifyDataSetChanged and fetches each page again through getItem.
     */
    class NewsTabPagerAdapter extends FragmentStatePagerAdapterNoSave {

        public NewsTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int index) {
            // Looks up the fragment by the title at index, so each page's title must be in
            // tabTitles at the same index as its fragment was put into the map.
            return tabFragments.get(getPageTitle(index));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return FragmentStatePagerAdapterNoSave.POSITION_NONE;
        }
    }
}
