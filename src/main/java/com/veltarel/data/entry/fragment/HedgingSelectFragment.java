/*
 * Lets the user pick hedging contracts from tabs of exchanges, in a mode read from the launching
 * intent. When showType is 0, the user builds a pair of instruments, shown as removable chips, and
 * confirms with the title bar's right button; otherwise the tapped instrument is returned at once.
 * initView reads the intent and asks the presenter for the exchange list. showHedgingData then
 * restores the previous choice and builds the tabs, while showError offers a retry of the same
 * load. Each tab's page is a HedgingTypeFragment that the inner pager adapter creates on demand
 * and caches under a key derived from the exchange name. onInstrumentSelected updates the
 * selection and either redraws the chips or finishes the activity with the result.
 */
package com.veltarel.data.entry.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.R;
import com.veltarel.data.event.HedgingRemoveEvent;
import com.veltarel.data.entry.view.HedgingSelectView;
import com.veltarel.data.entry.presenter.HedgingSelectPresenter;
import com.veltarel.data.entry.module.HedgingTagInstrumentModel;
import com.veltarel.data.entry.module.HedgingTagKindModel;
import com.veltarel.data.entry.module.HedgingTypeModel;
import com.veltarel.data.entry.module.HedgingTypeModelInfo;
import com.veltarel.data.entry.widget.HedgingDeleteView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.utils.ToastUtil;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NestedNetworkFailureLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.TitleBar;

public class HedgingSelectFragment extends BaseFragment implements HedgingSelectView {
    /**
     * The launching intent, which supplies showType, isRemove and the previous choice.
     * refreshSelection reads it if initView has not stored it yet.
     */
    private Intent intent;
    /**
     * Choice for single-pick mode (showType other than 0). It is loaded from the intent and
     * replaced on each tap.
     */
    private HedgingTagInstrumentModel selectedInstrument;
    /**
     * Choice for pair mode, holding at most two entries once onInstrumentSelected has run. It is
     * null until restored from the intent or created by the first pick.
     */
    private ArrayList<HedgingTagInstrumentModel> selectedModels;
    /**
     * Confirm button inside the title bar. initTitleBar must set it before refreshSelection
     * changes its visibility.
     */
    private TextView rightButton;

    @BindView(3567)
    ConstraintLayout clSelect;

    @BindView(3556)
    ConstraintLayout cl_content;

    @BindView(3644)
    NestedNetworkFailureLayout errorStatus;

    @BindView(3849)
    LinearLayout llDeleteContent;

    @BindView(3902)
    LoadingLayout loadingLayout;

    @BindView(3689)
    GKDTabLayout tabLayout;

    @BindView(4202)
    TitleBar titleBar;

    @BindView(4550)
    View viewTopLine;

    @BindView(4531)
    View view_line;

    @BindView(4557)
    ViewPager vpContent;
    /**
     * exchangeTypes and exchangeKeys are parallel lists: the adapter reads index i from both.
     */
    private List<HedgingTypeModel> exchangeTypes = new ArrayList();
    private List<String> exchangeKeys = new ArrayList();
    /**
     * Holds whichever page getItem produced or fetched last.
     */
    private Fragment currentFragment = null;
    /**
     * Pages keyed by entries of exchangeKeys, so each exchange's page is built once; two exchanges
     * with the same name share a key and therefore a page.
     */
    private Map<String, Fragment> fragmentCache = new HashMap();
    /**
     * 0 selects pair mode; any other value selects single-pick mode.
     */
    private int showType = 0;
    /**
     * Passed unchanged to loadHedgingTypes, both on the first load and on retry; it is -1 when the
     * intent has no isRemove extra.
     */
    private int removeType = -1;
    /**
     * Scratch reference to the contract list of the exchange that bindTabs is scanning.
     */
    private List<HedgingTagKindModel> contractCategories = null;
    /**
     * Set when bindTabs finds the tab that holds the previous choice, which ends its scan.
     */
    private boolean hasMatched = false;

    /**
     * Pager adapter over exchangeTypes; the map in the enclosing fragment makes getItem return the
     * same page object whenever a position is requested again.
     */
    class HedgingPagerAdapter extends FragmentPagerAdapter {
        public HedgingPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            // Looks up the page by the key for this position first; a new page is built only when
            // the lookup misses.
            HedgingSelectFragment.this.currentFragment = (Fragment) HedgingSelectFragment.this.fragmentCache.get(HedgingSelectFragment.this.exchangeKeys.get(i));
            if (HedgingSelectFragment.this.currentFragment == null) {
                // In pair mode the page receives the shared selectedModels list; in single mode it
                // receives the single instrument. showType is passed in both cases.
                if (HedgingSelectFragment.this.showType == 0) {
                    HedgingSelectFragment hedgingSelectFragment = HedgingSelectFragment.this;
                    hedgingSelectFragment.currentFragment = HedgingTypeFragment.newInstance((HedgingTypeModel) hedgingSelectFragment.exchangeTypes.get(i), HedgingSelectFragment.this.selectedModels, HedgingSelectFragment.this.showType);
                } else {
                    HedgingSelectFragment hedgingSelectFragment2 = HedgingSelectFragment.this;
                    hedgingSelectFragment2.currentFragment = HedgingTypeFragment.newInstance((HedgingTypeModel) hedgingSelectFragment2.exchangeTypes.get(i), HedgingSelectFragment.this.selectedInstrument, HedgingSelectFragment.this.showType);
                }
                // Cached under the same key so later getItem calls for this position reuse the
                // page.
                HedgingSelectFragment.this.fragmentCache.put(HedgingSelectFragment.this.exchangeKeys.get(i), HedgingSelectFragment.this.currentFragment);
            }
            return HedgingSelectFragment.this.currentFragment;
        }

        @Override
        public int getCount() {
            // Returns zero until showHedgingData fills exchangeTypes; bindTabs attaches the
            // adapter only after that.
            return HedgingSelectFragment.this.exchangeTypes.size();
        }
    }

    @Override
    protected BaseView createMvpView() {
        return this;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_hedging_select_fragment;
    }

    /**
     * getContext() must return non-null here, so the fragment has to be attached when the
     * presenter is created.
     */
    public HedgingSelectPresenter newPresenter() {
        return new HedgingSelectPresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initView() {
        // The title bar is set up first because refreshSelection, reached later through
        // showHedgingData, changes rightButton's visibility.
        initTitleBar();
        this.intent = getActivity().getIntent();
        // When the extras are missing, showType defaults to pair mode (0) and removeType to -1.
        this.showType = this.intent.getIntExtra("showType", 0);
        this.removeType = this.intent.getIntExtra("isRemove", -1);
        ((HedgingSelectPresenter) this.presenter).loadHedgingTypes(this.removeType);
    }

    private void initTitleBar() {
        // The left title-bar action closes the activity without setting a result.
        this.titleBar.setLeftFontTextViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HedgingSelectFragment.this.getActivity().finish();
            }
        });
        this.rightButton = (TextView) this.titleBar.findViewById(R.id.public_tb_tv_right);
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming works only in pair mode; refreshSelection hides the button in single
                // mode.
                if (HedgingSelectFragment.this.showType != 0) {
                    return;
                }
                // Exactly two contracts are required.
                if (HedgingSelectFragment.this.selectedModels != null && HedgingSelectFragment.this.selectedModels.size() == 2) {
                    // The pair goes back under tagInstrumentModels with RESULT_OK, in list order:
                    // choosing A and then B returns [A, B].
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("tagInstrumentModels", HedgingSelectFragment.this.selectedModels);
                    HedgingSelectFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                    HedgingSelectFragment.this.getActivity().finish();
                    return;
                }
                // With a null list, or with zero or one entries, the user gets a toast and the
                // screen stays open.
                ToastUtil.showToast(HedgingSelectFragment.this.getContext(), "应选择两个合约");
            }
        });
    }

    private void bindTabs() {
        // Each tab label is the exchange's exchangeName. Each key is the decimal string of that
        // name's hashCode, appended in the same order so that index i matches exchangeTypes.
        String[] strArr = new String[this.exchangeTypes.size()];
        for (int i = 0; i < this.exchangeTypes.size(); i++) {
            strArr[i] = this.exchangeTypes.get(i).exchangeName;
            this.exchangeKeys.add("" + this.exchangeTypes.get(i).exchangeName.hashCode());
        }
        this.tabLayout.setContents(strArr);
        // The adapter is attached only now, after exchangeTypes is filled, and is then linked to
        // the tabs.
        this.vpContent.setAdapter(new HedgingPagerAdapter(getChildFragmentManager()));
        this.tabLayout.setupWithViewPager(this.vpContent);
        int i2 = this.showType;
        // Returns early when the current mode has no previous choice, leaving tab selection
        // untouched.
        if (i2 != 0) {
            if (this.selectedInstrument == null) {
                return;
            }
        } else if (this.selectedModels == null) {
            return;
        }
        // Select the tab of the exchange that holds the previously chosen contract.
        for (int i3 = 0; i3 < this.exchangeTypes.size(); i3++) {
            // Looks in each exchange's contract categories for a contractName equal to the
            // previous choice's parentContractName, using the first entry of the pair in pair
            // mode. For example, if exchange 2 lists a category named X and the stored choice's
            // parent is X, tab 2 is selected and both loops stop. TextUtils.equals treats two
            // nulls as equal.
            this.contractCategories = this.exchangeTypes.get(i3).contractCategoryList;
            for (int i4 = 0; i4 < this.contractCategories.size(); i4++) {
                if (i2 == 0) {
                    if (TextUtils.equals(this.contractCategories.get(i4).contractName, this.selectedModels.get(0).parentContractName)) {
                        this.tabLayout.selectTab(i3);
                        this.hasMatched = true;
                        break;
                    }
                } else if (TextUtils.equals(this.contractCategories.get(i4).contractName, this.selectedInstrument.parentContractName)) {
                    this.tabLayout.selectTab(i3);
                    this.hasMatched = true;
                    break;
                }
                if (this.hasMatched) {
                    break;
                }
            }
            // Stops the outer scan at the first matching exchange, so a contract listed under
            // several exchanges selects the earliest one.
            if (this.hasMatched) {
                return;
            }
        }
    }

    @Override
    public void showHedgingData(HedgingTypeModelInfo hedgingTypeModelInfo) {
        // Shows the content and hides the loading view.
        this.view_line.setVisibility(View.VISIBLE);
        this.loadingLayout.setVisibility(View.GONE);
        this.cl_content.setVisibility(View.VISIBLE);
        this.errorStatus.setStatus(NetworkFailureLayout.STATUS_CONTENT);
        // Replaces the exchange list instead of appending to it. It then restores the previous
        // choice before building the tabs, because bindTabs needs selectedModels or
        // selectedInstrument in order to pick the matching tab.
        this.exchangeTypes.clear();
        this.exchangeTypes.addAll(hedgingTypeModelInfo.exchangeList);
        refreshSelection();
        bindTabs();
    }

    @Override
    public void showError(String str) {
        // Hides both the loading view and the content, leaving only the failure view.
        this.loadingLayout.setVisibility(View.GONE);
        this.view_line.setVisibility(View.GONE);
        this.errorStatus.setStatus(NetworkFailureLayout.STATUS_ERROR);
        this.cl_content.setVisibility(View.GONE);
        // Each failure installs a retry that repeats the load with the same removeType.
        this.errorStatus.setErrorClick(new NestedNetworkFailureLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick(int i) {
                ((HedgingSelectPresenter) HedgingSelectFragment.this.presenter).loadHedgingTypes(HedgingSelectFragment.this.removeType);
            }
        });
    }

    /**
     * Pair mode keeps at most two picks and redraws the chips; single mode marks the tapped
     * instrument, returns it and closes the activity.
     */
    public void onInstrumentSelected(HedgingTagInstrumentModel hedgingTagInstrumentModel) {
        if (this.showType == 0) {
            if (this.selectedModels == null) {
                this.selectedModels = new ArrayList<>();
            }
            // A pick that shares a parent contract with an existing entry replaces that entry in
            // place. For example, with [A(parent X), B(parent Y)], picking D with parent Y gives
            // [A, D].
            String str = hedgingTagInstrumentModel.parentContractName;
            for (int i2 = 0; i2 < this.selectedModels.size(); i2++) {
                if (TextUtils.equals(str, this.selectedModels.get(i2).parentContractName)) {
                    this.selectedModels.set(i2, hedgingTagInstrumentModel);
                    break;
                }
            }
            // A pick not already in the list is added. When two entries are already held, the
            // oldest one (index 0) is unmarked and removed first, so with [A, B], picking C with a
            // new parent gives [B, C].
            if (!this.selectedModels.contains(hedgingTagInstrumentModel)) {
                if (this.selectedModels.size() == 2) {
                    this.selectedModels.get(0).isClick = false;
                    this.selectedModels.remove(0);
                }
                this.selectedModels.add(hedgingTagInstrumentModel);
            }
            // The chips are rebuilt from the list after every pick in pair mode.
            refreshDeleteViews();
            return;
        }
        // Single mode returns the instrument as one Parcelable under tagInstrumentModels, not as a
        // list as pair mode does.
        hedgingTagInstrumentModel.isClick = true;
        this.selectedInstrument = hedgingTagInstrumentModel;
        Intent intent = new Intent();
        intent.putExtra("tagInstrumentModels", (android.os.Parcelable) this.selectedInstrument);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Restores the previous choice from old_tagInstrumentModels, read as a list in pair mode and
     * as one Parcelable otherwise, and sets which pair-mode controls are visible.
     */
    private void refreshSelection() {
        // Reads the intent here if initView has not already done so.
        if (this.intent == null) {
            this.intent = getActivity().getIntent();
            this.showType = this.intent.getIntExtra("showType", 0);
            this.removeType = this.intent.getIntExtra("isRemove", -1);
        }
        if (this.showType == 0) {
            this.clSelect.setVisibility(View.VISIBLE);
            // Overwrites the current pair with the intent's list. The chips are drawn only when
            // the list holds exactly two entries, and a null list stays null until the first pick
            // creates one.
            this.selectedModels = this.intent.getParcelableArrayListExtra("old_tagInstrumentModels");
            ArrayList<HedgingTagInstrumentModel> arrayList = this.selectedModels;
            if (arrayList != null && arrayList.size() == 2) {
                refreshDeleteViews();
            }
            this.rightButton.setVisibility(View.VISIBLE);
            this.viewTopLine.setVisibility(View.VISIBLE);
            return;
        }
        // Single mode hides the chip area, the confirm button and the top divider.
        this.clSelect.setVisibility(View.GONE);
        this.rightButton.setVisibility(View.GONE);
        this.viewTopLine.setVisibility(View.GONE);
        this.selectedInstrument = (HedgingTagInstrumentModel) this.intent.getParcelableExtra("old_tagInstrumentModels");
    }

    /**
     * Clears the container and creates one HedgingDeleteView per entry, in list order.
     */
    private void refreshDeleteViews() {
        this.llDeleteContent.removeAllViews();
        for (int i = 0; i < this.selectedModels.size(); i++) {
            final HedgingDeleteView hedgingDeleteView = new HedgingDeleteView(getContext());
            this.llDeleteContent.addView(hedgingDeleteView);
            hedgingDeleteView.setTvType(this.selectedModels.get(i));
            hedgingDeleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a chip removes it from the layout, unmarks its model, posts its qid
                    // on the default EventBus, and only then removes the model from the list,
                    // because the qid is read through the index first. The index comes from
                    // indexOf on the chip's model.
                    HedgingSelectFragment.this.llDeleteContent.removeView(hedgingDeleteView);
                    int indexOf = HedgingSelectFragment.this.selectedModels.indexOf(hedgingDeleteView.getInstrumentModel());
                    ((HedgingTagInstrumentModel) HedgingSelectFragment.this.selectedModels.get(indexOf)).isClick = false;
                    HedgingRemoveEvent hedgingRemoveEvent = new HedgingRemoveEvent();
                    hedgingRemoveEvent.qid = ((HedgingTagInstrumentModel) HedgingSelectFragment.this.selectedModels.get(indexOf)).qid;
                    EventBus.getDefault().post(hedgingRemoveEvent);
                    HedgingSelectFragment.this.selectedModels.remove(indexOf);
                }
            });
        }
    }
}
