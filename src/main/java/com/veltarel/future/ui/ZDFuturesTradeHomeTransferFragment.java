/*
 * Hosts a two-page tab screen that switches between two ZDFuturesTransferBankToMarketFragment
 * instances, one with transferType "1" and one with "2", both fed the same list of bank accounts.
 * initView() sets the tab titles and wires tab taps and page swipes so both update currentTab,
 * hide the keyboard and toggle swipe-back; it then asks the BankAccountPresenter made in
 * createPresenter() to query bank accounts. When showTransferInfo() receives a result, it converts
 * the accounts, creates both pages, stores them in fragmentsByTitle keyed by tab title and
 * installs a new TransferPagerAdapter, reselecting the earlier tab. The layout has loading,
 * network-failure/empty and content panels, which the show and hide methods switch between.
 */
package com.veltarel.future.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.model.FutureUserBankAccountModel;
import com.veltarel.future.model.ZDFuturesTradeHomeTransferInfo;
import com.veltarel.future.model.ZDUserBankAccountModel;
import com.veltarel.future.presenter.BankAccountPresenter;
import com.veltarel.future.view.ZDTradeHomeTransferView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.ellalix.widget.TabButtonItem;
import org.ellalix.widget.TabScrollButton;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;
import org.veltarel.finance.util.Navigator;

public class ZDFuturesTradeHomeTransferFragment extends BaseFragment implements ZDTradeHomeTransferView {


    @BindView(R2.id.segment_button)
    TabScrollButton segment_button;

    @BindView(R2.id.pager)
    ViewPager pager;

  @BindView(R2.id.llyt_loading)
  LinearLayout llyloading;

  @BindView(R2.id.lly_network_failure)
  LinearLayout llyNetWork;

  @BindView(R2.id.btn_network_failure)
  Button btnNetWork;
  @BindView(R2.id.tv_network_failure)
  TextView tvNetWork;

  @BindView(R2.id.ll_content)
  LinearLayout ll_content;

  @BindView(R2.id.iv_network_failure)
  ImageView ivNetWor;

    /**
     * Titles of the two tabs; they are also the keys of fragmentsByTitle and the adapter's page
     * titles, so index i of this array, tab i and page i all refer to the same page.
     */
    private String[] tabTitles;

    /**
     * Keyed by tab title in insertion order; each reload puts the same two keys again and replaces
     * the old pages, so the size stays 2 instead of growing.
     */
    private LinkedHashMap<String, Fragment> fragmentsByTitle;


    private ZDFuturesTransferBankToMarketFragment transferInFragment;
    private ZDFuturesTransferBankToMarketFragment transferOutFragment;

    private TransferPagerAdapter pagerAdapter;
    private AlertDialog loadingDialog;

    /**
     * Index of the selected page, written by both the tab listener and the pager listener and kept
     * across reloads so showTransferInfo() can reselect it.
     */
    private int currentTab = 0;

    public ZDFuturesTradeHomeTransferFragment() {
        fragmentsByTitle = new LinkedHashMap<>();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_zd_tradehome_transfer;
    }

    /**
     * One handler serves three views: the back icon hides the keyboard and finishes the host
     * activity, the retry button queries bank accounts again, and the right toolbar item opens
     * ZDFuturesTransferHistoryQueryFragment by class name through Navigator.openEmptyActivity.
     */
    @OnClick({R2.id.public_tb_tv_icon1_left, R2.id.btn_network_failure, R2.id.public_tb_tv_right})
    public void click(View view) {

        int i = view.getId();
        if (i == R.id.public_tb_tv_icon1_left) {
            // The keyboard is hidden before finish(), while the focused view and its window token
            // are still available.
            hideKeyboard();
            getActivity().finish();
        } else if (i == R.id.btn_network_failure) {
            loadTransferInfo(true);
        } else if (i == R.id.public_tb_tv_right) {
            Navigator.openEmptyActivity(getActivity(), ZDFuturesTransferHistoryQueryFragment.class.getName());
        }
    }
    @Override
    public Presenter createPresenter() {
        // loadTransferInfo() casts presenter to BankAccountPresenter, so this method must keep
        // returning that type or the cast fails at run time.
        return buildBankAccountPresenter();
    }

    public BankAccountPresenter buildBankAccountPresenter() {
        return new BankAccountPresenter(getActivity().getApplicationContext());
    }

    /**
     * Does nothing when the dialog is null or already hidden, so callers can invoke it
     * unconditionally.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Acts only when the activity has a focused view, because closing the soft keyboard needs that
     * view's window token.
     */
    private void hideKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public void showLoading() {
        llyloading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        // Content is made INVISIBLE rather than GONE, so it keeps its layout space while hidden.
        ll_content.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoading() {
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.INVISIBLE);
        dismissLoadingDialog();
    }

    public void showContent()
    {
        // Shows only the content panel; showTransferInfo() calls this first even when the result
        // turns out to be empty, and then switches to the empty panel.
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {

        // Titles are created only once, so a repeated initView() keeps the same array that the map
        // keys and adapter rely on.
        if (tabTitles == null) {
            tabTitles = new String[2];
            tabTitles[0] = "转入";
            tabTitles[1] = "转出";
        }

      // The tab control needs its titles before buildTabs() creates the tab items.
      segment_button.setContentStr(tabTitles);
      segment_button.buildTabs();
        // Tab taps drive the pager; swipe-back is enabled only on tab 0, and the cast requires the
        // host activity to be a SwipeBackActivity or it throws ClassCastException.
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, TabButtonItem checkedItem) {
                pager.setCurrentItem(position, true);
                currentTab = position;
                hideKeyboard();
                if (position == 0) {
                    ((SwipeBackActivity) getActivity()).setSwipeBackEnable(true);
                } else {
                    ((SwipeBackActivity) getActivity()).setSwipeBackEnable(false);
                }
            }
        });

        // Swipes update currentTab, the keyboard and the swipe-back flag exactly as tab taps do,
        // so both ways of changing pages leave the same state.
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
      // The first load passes true, the same flag the retry button passes to queryBankAccount().
      loadTransferInfo(true);
    }

  private void loadTransferInfo(boolean isrefresh) {
    ((BankAccountPresenter)presenter).queryBankAccount(isrefresh);
  }


  @Override
  protected MvpView createMvpView() {
    return this;
  }


  @Override
    public void showEmpty() {
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.INVISIBLE);
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText(R.string.tr_network_null);
        btnNetWork.setVisibility(View.GONE);
    }

    /**
     * 显示内容页
     *
     */
    @Override
    public void showTransferInfo(ZDFuturesTradeHomeTransferInfo result) {

        showContent();
        dismissLoadingDialog();
        hideKeyboard();
        // A null result or null data list shows the empty panel and returns, leaving any
        // previously installed pages and adapter in place.
        if (result == null || result.data == null) {
            showEmpty();
            return;
        }

        // This is null when data is an empty list, and both pages then receive null through
        // updateBankAccounts().
        List<FutureUserBankAccountModel> mModels = convertBankAccounts(result.data);

        // Both pages get the same converted list instance and differ only in transferType: "1" for
        // the first tab and "2" for the second.
        transferInFragment = new ZDFuturesTransferBankToMarketFragment();
        transferInFragment.updateBankAccounts(mModels);
        transferInFragment.transferType = "1";


        transferOutFragment = new ZDFuturesTransferBankToMarketFragment();
        transferOutFragment.updateBankAccounts(mModels);
        transferOutFragment.transferType = "2";

        fragmentsByTitle.put(tabTitles[0], transferInFragment);
        fragmentsByTitle.put(tabTitles[1], transferOutFragment);

        // A new adapter on every successful load makes the pager take the newly created fragments
        // instead of reusing the old ones.
        pagerAdapter = new TransferPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
      segment_button.setViewPager(pager);

        //恢复tab位置
        if (currentTab != 0) {
            // The tab highlight and the pager are both moved so they agree; tab 0 is skipped
            // because the new adapter already starts there.
            segment_button.setPosition(currentTab);
            pager.setCurrentItem(currentTab);

        }
    }

    /**
     * Returns null, not an empty list, for null or empty input, and skips null entries, so the
     * output can be shorter than the input; for example, [A, null, B] yields two models.
     */
    private List<FutureUserBankAccountModel> convertBankAccounts(List<ZDUserBankAccountModel> bankAccountModels) {

        if (bankAccountModels == null || bankAccountModels.size() == 0) {
            return null;
        }

        List<FutureUserBankAccountModel> mModels = new ArrayList<FutureUserBankAccountModel>();
        for (ZDUserBankAccountModel zdUserBankAccountModel : bankAccountModels) {
            if (zdUserBankAccountModel == null) {
                continue;
            }
            FutureUserBankAccountModel tempTransferBankAccountModel = new FutureUserBankAccountModel();

            tempTransferBankAccountModel.bankNo = zdUserBankAccountModel.bankAccount;
            tempTransferBankAccountModel.bankId = zdUserBankAccountModel.bankNo;
            tempTransferBankAccountModel.icon = zdUserBankAccountModel.icon;
            tempTransferBankAccountModel.bankName = zdUserBankAccountModel.bankName;
            mModels.add(tempTransferBankAccountModel);
        }
        return mModels;
    }


    /**
     * Pages are resolved by title, position → tabTitles[position] → fragmentsByTitle, so the array
     * and the map must stay in step.
     */
    class TransferPagerAdapter extends FragmentStatePagerAdapter {

        public TransferPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returning null means the adapter saves no fragment states, so restoreState has nothing
         * of its own to bring back.
         */
        @Override
        public Parcelable saveState() {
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
            // getPageTitle would throw for an index past 1, but getCount() is 2 whenever this
            // adapter is in use.
            return fragmentsByTitle.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            // The count comes from the map, which is empty until the first successful load; the
            // adapter is created only after both pages are stored, so it sees 2.
            return fragmentsByTitle.size();
        }

        /**
         * POSITION_NONE：刷新时重新创建所有页面
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
