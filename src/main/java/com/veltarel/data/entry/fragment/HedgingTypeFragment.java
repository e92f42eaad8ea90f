/*
 * Shows contract kinds and their instruments as two tag groups, and marks which of them start out
 * selected. newInstance stores the model, showType and either a list of selected instruments
 * (showType 0) or a single one under the "qid" key. initView reads these back, tags each
 * instrument with its kind's name, sets isClick flags on the shared model objects that both
 * adapters draw from, and then binds the listeners. A kind tap re-marks that kind's instruments
 * against the stored selection, and an instrument tap goes to the parent fragment. A
 * HedgingRemoveEvent clears one instrument's flag; the EventBus registration made in initView is
 * removed in onDestroy.
 */
package com.veltarel.data.entry.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.R;
import com.veltarel.data.R2;
import com.veltarel.data.event.HedgingRemoveEvent;
import com.veltarel.data.entry.adapter.InstrumentAdapter;
import com.veltarel.data.entry.adapter.KindAdapter;
import com.veltarel.data.entry.module.HedgingTagInstrumentModel;
import com.veltarel.data.entry.module.HedgingTagKindModel;
import com.veltarel.data.entry.module.HedgingTypeModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.TagGroup;

public class HedgingTypeFragment extends BaseFragment {
    @BindView(R2.id.tg_season_kind)
    TagGroup tg_season_kind;
    @BindView(R2.id.tg_season_contract)
    TagGroup tg_season_contract;
    private KindAdapter kindAdapter;
    private InstrumentAdapter instrumentAdapter;
    /**
     * Filled from the model's category list in initView. Every isClick flag the adapters show
     * lives on these elements and on their instrument lists.
     */
    private List<HedgingTagKindModel> contractKinds = new ArrayList<>();
    /**
     * Used only when showType is 0. It may arrive null and is then replaced by an empty list in
     * initView.
     */
    private ArrayList<HedgingTagInstrumentModel> selectedInstruments;
    /**
     * Used only when showType is not 0, and may be null.
     */
    private HedgingTagInstrumentModel selectedInstrument;
    private boolean hasSelection = false;
    private int showType = 0;//0 多个已选合约 1 单个已选合约

    /**
     * With showType 0, bwi must be an ArrayList of Parcelables; a null bwi is skipped. With any
     * other showType it must be a HedgingTagInstrumentModel. Any other type throws
     * ClassCastException. Both cases share the "qid" key, and initView reads that key back
     * according to showType.
     */
    public static HedgingTypeFragment newInstance(HedgingTypeModel sct, Object bwi, int showType) {
        HedgingTypeFragment mFragment = new HedgingTypeFragment();  //初始化Fragment
        Bundle args = new Bundle();
        args.putParcelable("dataKey", sct);
        args.putInt("showType", showType);
        if (showType == 0) {
            if (bwi != null)
                args.putParcelableArrayList("qid", (ArrayList<? extends Parcelable>) bwi);
        } else {
            args.putParcelable("qid", (HedgingTagInstrumentModel) bwi);
        }
        mFragment.setArguments(args);
        return mFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_hedging_type_fragment;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected BaseView createMvpView() {
        return null;
    }

    @Override
    protected void initView() {
        // The isRegistered check stops a second registration if initView runs again on the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        Bundle args = getArguments();
        kindAdapter = new KindAdapter(getContext());
        instrumentAdapter = new InstrumentAdapter(getContext());
        // Without arguments, no data is bound and bindListeners is never called, so taps have no
        // listeners.
        if (args != null) {
            HedgingTypeModel sct = args.getParcelable("dataKey");
            showType = args.getInt("showType");
            if (showType == 0) {
                selectedInstruments = args.getParcelableArrayList("qid");
            } else {
                selectedInstrument = args.getParcelable("qid");
            }
            // Needs a non-null model with a non-null category list, otherwise addAll throws.
            contractKinds.addAll(sct.contractCategoryList);
            tg_season_kind.setAdapter(kindAdapter);
            kindAdapter.setData(contractKinds);
            tg_season_contract.setAdapter(instrumentAdapter);
            if (contractKinds != null && contractKinds.size() != 0 && contractKinds.get(0) != null) {
                // Shows kind 0's instruments first; the selection pass below may switch to another
                // kind.
                instrumentAdapter.setData(contractKinds.get(0).instrumentList, 0);
            }

            // Stamps each instrument with its kind's name. Both selection passes below and later
            // kind taps match selected instruments to kinds through this name.
            for (int i = 0; i < contractKinds.size(); i++) {
                for (HedgingTagInstrumentModel tag : contractKinds.get(i).instrumentList) {
                    tag.parentContractName = contractKinds.get(i).contractName;
                }
            }
            if (showType == 0) {
                //多个已选合约
                if (selectedInstruments == null) {
                    selectedInstruments = new ArrayList<>();
                }
                // Marks only the first kind, in list order, that holds any selected instrument.
                // For kinds A, B, C and selections from C and B, only B is marked and index
                // becomes 1. If nothing matches, index stays 0.
                boolean isFind = false;
                int index = 0;
                for (int i = 0; i < contractKinds.size(); i++) {
                    for (int k = 0; k < selectedInstruments.size(); k++) {
                        if (TextUtils.equals(selectedInstruments.get(k).parentContractName, contractKinds.get(i).contractName)) {
                            index = i;
                            contractKinds.get(i).isClick = true;
                            kindAdapter.notifyDataChanged();
                            isFind = true;
                            break;
                        }
                    }
                    if (isFind)
                        break;
                }

                // Marks instruments in every kind whose qid matches any selected qid. The labelled
                // break fires as soon as two marks have been made, so with three selected
                // instruments the third stays unmarked.
                int selectNum = 0;
                loop:
                for (int i = 0; i < contractKinds.size(); i++) {
                    for (int j = 0; j < selectedInstruments.size(); j++) {
                        for (int k = 0; k < contractKinds.get(i).instrumentList.size(); k++) {
                            if (TextUtils.equals(contractKinds.get(i).instrumentList.get(k).qid, selectedInstruments.get(j).qid)) {
                                contractKinds.get(i).instrumentList.get(k).isClick = true;
                                selectNum += 1;
                            }
                            if (selectNum == 2)
                                break loop;
                        }
                    }
                }
                // Shows the instruments of the kind found above, or of kind 0 when none matched.
                if (!contractKinds.isEmpty())
                    instrumentAdapter.setData(contractKinds.get(index).instrumentList, index);
                instrumentAdapter.notifyDataChanged();
            } else {
                // Marks every kind whose name equals the selected instrument's parent name. The
                // instrument list is switched to that kind only if an instrument with the same qid
                // is found in it. A null selection marks nothing.
                for (int i = 0; i < contractKinds.size(); i++) {
                    if (selectedInstrument == null)
                        break;
                    if (TextUtils.equals(selectedInstrument.parentContractName, contractKinds.get(i).contractName)) {
                        contractKinds.get(i).isClick = true;
                        kindAdapter.notifyDataChanged();
                        for (HedgingTagInstrumentModel hedgingTag : contractKinds.get(i).instrumentList) {
                            if (TextUtils.equals(hedgingTag.qid, selectedInstrument.qid)) {
                                hedgingTag.isClick = true;
                                instrumentAdapter.setData(contractKinds.get(i).instrumentList, i);
                                instrumentAdapter.notifyDataChanged();
                                break;
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < contractKinds.size(); i++) {
                if (contractKinds.get(i).isClick) {
                    hasSelection = true;
                    break;
                }
            }
            // Guarantees that one kind is highlighted when there is any. When nothing matched, the
            // first kind is marked, which fits the instrument list already set from kind 0.
            if (!hasSelection && !contractKinds.isEmpty()) {
                contractKinds.get(0).isClick = true;
                kindAdapter.notifyDataChanged();
                hasSelection = true;
            }
            bindListeners();
        }
    }

    /**
     * Both listeners read the selection fields as they stand at tap time, and they also change the
     * isClick flags on the shared model objects.
     */
    private void bindListeners() {
        kindAdapter.setOnKindSelectListener(new KindAdapter.KindSelectListener() {
            @Override
            public void onKindSelected(HedgingTagKindModel hedgingTagKindModel, int pPosition) {
                List<HedgingTagInstrumentModel> instrumentList = hedgingTagKindModel.instrumentList;
                // When showType is 0 the existing pass applies, because initView has already made
                // the list non-null.
                if (showType == 0) {
                    if (selectedInstruments != null) {
                        boolean isSelected = false;
                        // The first pass rewrites isClick for every instrument in this kind; later
                        // passes only mark further matches, so every selected instrument here stays
                        // marked. An empty selection list leaves the existing flags as they were.
                        for (int i = 0; i < selectedInstruments.size(); i++) {
                            for (int j = 0; j < instrumentList.size(); j++) {
                                if (TextUtils.equals(selectedInstruments.get(i).qid, instrumentList.get(j).qid)) {
                                    instrumentList.get(j).isClick = true;
                                    isSelected = true;
                                } else if (i == 0) {
                                    instrumentList.get(j).isClick = false;
                                }
                            }
                        }
                    } else {
                        for (int j = 0; j < instrumentList.size(); j++) {
                            instrumentList.get(j).isClick = false;
                        }
                    }
                } else {
                    // In single mode, only the instrument whose qid equals the selected one stays
                    // marked; every other flag in this kind is cleared.
                    if (selectedInstrument == null) {
                        for (int j = 0; j < instrumentList.size(); j++) {
                            instrumentList.get(j).isClick = false;
                        }
                    } else {
                        for (int j = 0; j < instrumentList.size(); j++) {
                            if (TextUtils.equals(selectedInstrument.qid, instrumentList.get(j).qid)) {
                                instrumentList.get(j).isClick = true;

                            } else {
                                instrumentList.get(j).isClick = false;
                            }
                        }
                    }
                }
                // Passes the tapped kind's position along with its list, just as initView does
                // with index.
                instrumentAdapter.setData(instrumentList, pPosition);
            }
        });
        instrumentAdapter.setOnInstrumentSelectListener(new InstrumentAdapter.InstrumentSelectListener() {
            @Override
            public void onInstrumentSelected(HedgingTagInstrumentModel hedgingTagInstrumentModel) {
                // The tap is forwarded only when the parent is a HedgingSelectFragment; under any
                // other parent it is dropped.
                if (getParentFragment() instanceof HedgingSelectFragment) {
                    ((HedgingSelectFragment) getParentFragment()).onInstrumentSelected(hedgingTagInstrumentModel);
                }
            }
        });
    }

    /**
     * 取消选中事件中 qid 对应的合约并刷新
     */
    public void onEvent(HedgingRemoveEvent event) {
        // A null or empty qid is ignored. Otherwise only the first instrument with that qid, in
        // kind order, is cleared. The adapter is refreshed even when no instrument matched.
        if (!TextUtils.isEmpty(event.qid)) {
            boolean isFind = false;
            loop:
            for (HedgingTagKindModel kindTag : contractKinds) {
                for (HedgingTagInstrumentModel instrument : kindTag.instrumentList) {
                    if (TextUtils.equals(event.qid, instrument.qid)) {
                        isFind = true;
                        instrument.isClick = false;
                        break loop;
                    }
                }
                if (isFind)
                    break loop;
            }
            // The adapter is null until initView has run.
            if (instrumentAdapter != null)
                instrumentAdapter.notifyDataChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView, so events stop reaching a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
