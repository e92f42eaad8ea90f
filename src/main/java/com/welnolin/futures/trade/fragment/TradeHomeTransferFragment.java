/*
 * Builds the transfer screen, which has two tabs (转入 and 转出) in a ViewPager driven by a
 * TabScrollButton. initView links tab taps and page swipes so that both update currentTab and turn
 * swipe-back on only for the first tab, then asks TradeTransferPresenter for the bank data. The
 * presenter drives the view through showLoading, showNetworkError, showEmpty and showTransferInfo,
 * which switch between the loading, failure and content layouts. On data, two
 * TransferAccountsFragment pages are built from the same bank details and differ only in transfer
 * type. They are stored in fragmentMap under the tab titles, which the pager adapter reads them
 * from.
 */
package com.welnolin.futures.trade.fragment;

import android.content.Context;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.futures.R;
import com.welnolin.futures.trade.presenter.TradeTransferPresenter;
import com.welnolin.futures.trade.view.TradeTransferView;
import com.welnolin.futures.trade.models.TradeHomeTransferInfo;

import java.util.LinkedHashMap;

import org.veltarel.finance.util.ActivityLauncher;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;
import org.veltarel.finance.view.TabItem;
import org.veltarel.finance.view.TabScrollButton;

/**
 * 我要转账页面Fragment
 */
public class TradeHomeTransferFragment extends BaseFragment implements TradeTransferView {

    @BindView(R.id.segment_button)
    TabScrollButton segment_button;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.llyt_loading)
    LinearLayout llyloading;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;

    private String[] titles;

    /**
     * Insertion-ordered and keyed by tab title; reloading uses put with the same two keys, so it
     * replaces the pages instead of adding more.
     */
    private LinkedHashMap<String, Fragment> fragmentMap = new LinkedHashMap<>();

    /**
     * pager适配器
     */
    private TransferPagerAdapter pagerAdapter;

    /**
     * 转入页fragment
     */
    private TransferAccountsFragment inFragment;

    /**
     * 转出页fragment
     */
    private TransferAccountsFragment outFragment;


    /**
     * Index of the selected tab (0 or 1), remembered so that a reload can restore the same tab.
     */
    private int currentTab = 0;

    @Override
    public BasePresenter createPresenter() {
        return createTransferPresenter();
    }

    @OnClick({R.id.public_tb_iv_left, R.id.public_tb_tv_right, R.id.btn_network_failure})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.public_tb_iv_left:
                // The keyboard is hidden before finishing so it does not stay over the previous
                // screen.
                hideKeyboard();
                getActivity().finish();
                break;
            case R.id.public_tb_tv_right:// 转账记录
                // Opens the transfer history through ActivityLauncher, which takes the fragment's
                // class name.
                ActivityLauncher.launch(getActivity(), TransferHistoryQueryFragment.class.getName());
                break;
            case R.id.btn_network_failure:
                // The retry button repeats the same fetch that initView starts.
                loadTransferData();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tradehome_transfer;
    }

    public TradeTransferPresenter createTransferPresenter() {
        return new TradeTransferPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {

        // The titles are created only once, so repeated initView calls reuse the same array that
        // fragmentMap keys depend on.
        if (titles == null){
            titles = new String[]{
                    "转入", "转出"};
        }
        // 设置title
        segment_button.setContentStr(titles);
        // 初始化
        segment_button.init();
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(int checkedId, TabItem item) {
                // A tab tap moves the pager with animation; the page listener below handles
                // swipes, and both paths set currentTab the same way.
                pager.setCurrentItem(checkedId, true);
                currentTab = checkedId;
                hideKeyboard();
                // The host must be a SwipeBackActivity; swipe-back is on only for the first tab,
                // presumably so a swipe on the second page is not taken as a back gesture.
                if (checkedId == 0) {
                    ((SwipeBackActivity) getActivity()).setSwipeBackEnable(true);
                } else {
                    ((SwipeBackActivity) getActivity()).setSwipeBackEnable(false);
                }

            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                hideKeyboard();
                if (position == 0) {
                    ((SwipeBackActivity) getActivity()).setSwipeBackEnable(true);
                } else {
                    ((SwipeBackActivity) getActivity()).setSwipeBackEnable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The fetch starts only after both listeners are attached, so the first result is handled
        // by a fully wired view.
        loadTransferData();
    }

    private void loadTransferData(){
        ((TradeTransferPresenter) presenter).fetchTransferInfo();
    }

    @Override
    public void showLoading() {
        llyloading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the content area's space in the layout while the
        // overlay shows.
        ll_content.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNetworkError() {
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.INVISIBLE);
    }

    public void showContent() {
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.INVISIBLE);
        // The empty state reuses the failure layout, swapping in the empty image and text and
        // hiding the retry button.
        ivNetWor.setImageResource(R.drawable.public_default_empty_data);
        tvNetWork.setText(R.string.public_default_empty_data);
        btnNetWork.setVisibility(View.GONE);
    }

    @Override
    public void showTransferInfo(TradeHomeTransferInfo info) {
        // Content is shown first; if there is no data, showEmpty immediately switches back to the
        // failure layout.
        showContent();
        hideKeyboard();
        if (info == null || info.data == null) {
            showEmpty();
            return;
        }

        // Both pages get identical bank details; transferType "1" marks the in page and "2" the
        // out page.
        inFragment = new TransferAccountsFragment();
        inFragment.bankLogoUrl = info.data.icon;
        inFragment.bankName = info.data.bankName;
        inFragment.bankAccount = info.data.bankAccount;
        inFragment.remark = info.data.bankNo;
        inFragment.transferType = "1";

        outFragment = new TransferAccountsFragment();
        outFragment.bankLogoUrl = info.data.icon;
        outFragment.bankName = info.data.bankName;
        outFragment.bankAccount = info.data.bankAccount;
        outFragment.remark = info.data.bankNo;
        outFragment.transferType = "2";

        // The keys must match titles exactly, because the adapter's getItem looks pages up by
        // getPageTitle; for example position 1 gives titles[1], which gives outFragment.
        fragmentMap.put(titles[0], inFragment);
        fragmentMap.put(titles[1], outFragment);

        // 初始化pager
        pagerAdapter = new TransferPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // 初始化segment_button
        segment_button.setViewPager(pager);
        // A new adapter starts at page 0, so a non-zero currentTab (for example 1 after a reload
        // on the out tab) is applied to both the tab control and the pager.
        if (currentTab != 0) {
            segment_button.setPosition(currentTab);
            pager.setCurrentItem(currentTab);
        }
    }

    /**
     * Serves pages from fragmentMap; before data arrives the map is empty, so the count is 0.
     */
    class TransferPagerAdapter extends FragmentStatePagerAdapter {
        public TransferPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter contributes no saved page state.
            return null;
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
        public Fragment getItem(int position) {
                return fragmentMap.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titles[position];

        }

        @Override
        public int getCount() {
                // Always 2 once data has loaded, because the map holds exactly the two title keys.
                return fragmentMap.size();
        }

        @Override
        public int getItemPosition(Object object) {
                // POSITION_NONE tells the pager to treat every page as changed, so it rebuilds
                // them whenever the data set changes.
                return POSITION_NONE;
        }
    }

    /**
     * 隐藏输入键盘
     */
    private void hideKeyboard() {
        // Does nothing when no view in the activity has focus, because a window token is needed to
        // hide the keyboard.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS keeps the keyboard open if the user explicitly forced it to show.
            manager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }


    }
}
