/*
 * Builds the trade home transfer screen: a segment tab button over a ViewPager that holds a
 * transfer-in page and a transfer-out page. initView registers on EventBus, sets up the tabs and
 * asks the presenter for bank accounts. The presenter answers through showLoading, hideLoading,
 * showBankAccounts or showEmpty, which switch between the loading, failure/empty and content
 * layers. Each successful load builds both pages anew from createTransferFragment with the same
 * account list and a fresh adapter, keeping the last tab. Tab and swipe changes keep
 * currentPosition in step, hide the keyboard and allow swipe-back only on the first page, and a
 * ReloadEvent finishes the activity.
 */
package com.veltarel.future.ui;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.veltarel.future.R;
import com.veltarel.future.message.ReloadEvent;
import com.veltarel.future.model.FutureUserBankAccountModel;
import com.veltarel.future.presenter.FuturesHomeTransferPresenter;
import com.veltarel.future.view.BankAccountView;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import org.ellalix.widget.TabItem;
import org.ellalix.widget.TabScrollButton;
import org.veltarel.finance.swipebacklayout.app.SwipeBackActivity;

/**
 *
 * 交易首页转账模块
 *
 */

public abstract class FuturesCommonTradeHomeTransferFragment extends BaseFragment<FuturesHomeTransferPresenter> implements BankAccountView {

    /**
     * Set to the two default titles in initView when unset; in that order they serve as both the
     * page titles and the fragmentMap keys.
     */
    private String[] tabTitles;

    @BindView(R.id.segment_button)
    TabScrollButton segment_button;

    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R.id.lly_loading)
    LinearLayout llyloading;
    @BindView(R.id.iv_network_failure)
    ImageView ivNetWor;
    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;


    private TransferPagerAdapter pagerAdapter;

    private FuturesCommonTransferFragment inFragment;
    private FuturesCommonTransferFragment outFragment;
    /**
     * Insertion order makes transfer-in page 0 and transfer-out page 1; reloads put new pages
     * under the same keys, replacing the old entries, so the map keeps two entries.
     */
    private LinkedHashMap<String, Fragment> fragmentMap = new LinkedHashMap<>();

    /**
     * Kept across reloads so that a rebuilt pager reopens the last tab.
     */
    private int currentPosition = 0;

    @OnClick({R.id.public_tb_tv_icon1_left,R.id.btn_network_failure,R.id.public_tb_tv_right})
    public void click(View view){
        switch (view.getId()){
            case R.id.public_tb_tv_icon1_left:
                hideKeyboard();
                getActivity().finish();
                break;
            case R.id.btn_network_failure:
                // Retries the load from the failure layer.
                loadData();
            break;
            case R.id.public_tb_tv_right:
                onRightButtonClick();
                break;
        }
    }

    private void hideKeyboard(){
        // Without a focused view there is no window token to hide the keyboard from.
        if (getActivity().getCurrentFocus() != null)
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getActivity()
                                    .getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void initView() {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        // Keeps the keyboard closed when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (tabTitles == null) tabTitles = new String[]{"转入","转出"};

        segment_button.setContentStr(tabTitles);
        segment_button.initTabs();
        segment_button.setOnCheckedChangeListener(new TabScrollButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, TabItem tabItem) {
                // Moving the pager also fires onPageSelected, which repeats the same updates.
                pager.setCurrentItem(position, true);
                currentPosition = position;
                hideKeyboard();
                // The host is cast to SwipeBackActivity, so this screen expects such a host;
                // swipe-back is on only for the first tab.
                if (position == 0) {
                    ((SwipeBackActivity) getActivity())
                            .setSwipeBackEnable(true);
                } else {
                    ((SwipeBackActivity) getActivity())
                            .setSwipeBackEnable(false);
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                hideKeyboard();
                if (position == 0) {
                    ((SwipeBackActivity) getActivity())
                            .setSwipeBackEnable(true);
                } else {
                    ((SwipeBackActivity) getActivity())
                            .setSwipeBackEnable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loadData();
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_xjy_tradehome_transfer;
    }

    private void loadData() {
        presenter.loadHomeTransfer();
    }

    @Override
    public void showLoading() {
        // INVISIBLE rather than GONE keeps the content's space in the layout while it is hidden.
        llyloading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        ll_content.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoading() {
        llyloading.setVisibility(View.GONE);
        // Ending a load this way shows the failure layer in place of the loading layer.
        llyNetWork.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showBankAccounts(List<FutureUserBankAccountModel> mAccountModels) {
        // A null list, an empty list and a null first entry all count as empty.
        if (mAccountModels == null || mAccountModels.size() == 0 || mAccountModels.get(0) == null) {
            showEmpty();
            return;
        }

        showContent();
        hideKeyboard();
        inFragment = createTransferFragment();
        // "1" marks the transfer-in page and "2" the transfer-out page, and both pages get the
        // same account list.
        inFragment.transferType = "1";
        inFragment.setBankAccounts(mAccountModels);

        outFragment = createTransferFragment();
        outFragment.transferType = "2";
        outFragment.setBankAccounts(mAccountModels);

        fragmentMap.put(tabTitles[0], inFragment);
        fragmentMap.put(tabTitles[1], outFragment);

        // A new adapter replaces the old one, so the pager builds its pages from the new
        // fragments.
        pagerAdapter = new TransferPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        segment_button.setViewPager(pager);
        // Page 0 is already current after setAdapter, so the position is restored only for the
        // other tab.
        if (currentPosition != 0) {
            segment_button.setPosition(currentPosition);
            pager.setCurrentItem(currentPosition);
        }

    }

    public void showContent(){
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        llyloading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ll_content.setVisibility(View.INVISIBLE);
        // The empty state reuses the failure layer with an empty image and text, and with the
        // retry button hidden.
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetWork.setText(R.string.tr_network_null);
        btnNetWork.setVisibility(View.GONE);
    }

    class TransferPagerAdapter extends FragmentStatePagerAdapter{

        public TransferPagerAdapter(FragmentManager fm) {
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
        public Fragment getItem(int position) {
            // Looks pages up by title, so position 0 maps to tabTitles[0], the transfer-in page.
            return fragmentMap.get(getPageTitle(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            // Zero until the first showBankAccounts and two afterwards.
            return fragmentMap.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed whenever the adapter is notified, so pages
            // are recreated rather than kept.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no page state, so after recreation the pages come only from
            // fragmentMap.
            return null;
        }
    }

    public abstract FuturesCommonTransferFragment createTransferFragment();

    protected abstract void onRightButtonClick();

    public void closeActivity(){
        // Skips finishing when the fragment is detached or the activity is already finishing.
        if (getActivity()!=null && !getActivity().isFinishing()){
            getActivity().finish();
        }
    }

    /**
     * Any ReloadEvent closes the screen.
     */
    public void onEvent(ReloadEvent event){
        closeActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the view matches the registration in initView, so a recreated view
        // registers again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
