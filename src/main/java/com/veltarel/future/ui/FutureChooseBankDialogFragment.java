/*
 * Shows a dialog listing the user's channel fund accounts so that one can be picked. onCreate
 * reads from FuturesAccountCache whether a channel is bound and whether check mode was requested,
 * and in either case it preselects the current channel. onCreateView then marks that row and
 * refreshes the list through FutureDataApi.queryBindAccountList. A row tap copies the row's
 * exchange code and goldNo into the selection fields, then either starts
 * FutureOpenOrBindNoticeActivity or posts a TitleDescriptionEvent on EventBus, depending on bind
 * mode and which of the two values are empty. The dialog closes after every row tap, on cancel and
 * on pause, and each dismissal reaches the optional OnDismissCallback.
 */
package com.veltarel.future.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veltarel.future.FutureDataApi;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.message.TitleDescriptionEvent;
import com.veltarel.future.model.FutureAllChannelAccountListModel;
import com.veltarel.future.trade.ChannelAccountAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.ellalix.util.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.PublicDialog;

/**
 * 资金账号列表
 */
public class FutureChooseBankDialogFragment extends DialogFragment {

    private ListView listView;
    /**
     * Built in loadArguments during onCreate, so it already exists when initView marks a row and
     * sets the adapter on the list.
     */
    private ChannelAccountAdapter adapter;

    /**
     * Holds the current choice: it is filled from the cache's current channel only in bind or
     * check mode, then overwritten by updateSelection from the marked row or a tapped row.
     */
    private String selectedExchangeCode;
    private String selectedGoldNo;

    /**
     * True when the cache holds a non-empty bound channel; it decides which branch a row tap takes
     * and is also passed to the adapter.
     */
    private boolean isBindMode;
    private boolean isCheckMode=false;
    /**
     * Starts as the cache's account list; onItemClick looks rows up here by list position, so its
     * order has to match the adapter's rows.
     */
    private List<FutureAllChannelAccountListModel.DataBean> bankList;

    /**
     * Passes is_check_key true, so the current channel is preselected even when no channel is
     * bound; the instance is returned so the caller can attach a dismiss callback.
     */
    public static FutureChooseBankDialogFragment showWithCheck(FragmentManager manager){
        FutureChooseBankDialogFragment instance=new FutureChooseBankDialogFragment();
        FragmentTransaction ft=manager.beginTransaction();
        Bundle bundle=new Bundle();
        bundle.putBoolean("is_check_key",true);
        instance.setArguments(bundle);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        instance.showSafely(ft,"futureChooseBankDialogFragment");
        return instance;
    }

    /**
     * Same as showWithCheck but with is_check_key false, so preselection happens only in bind
     * mode.
     */
    public static FutureChooseBankDialogFragment showWithoutCheck(FragmentManager manager){
        FutureChooseBankDialogFragment instance=new FutureChooseBankDialogFragment();
        FragmentTransaction ft=manager.beginTransaction();
        Bundle bundle=new Bundle();
        bundle.putBoolean("is_check_key",false);
        instance.setArguments(bundle);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        instance.showSafely(ft,"futureChooseBankDialogFragment");
        return instance;
    }

    private OnDismissCallback dismissCallback;

    public void setDismissCallback(OnDismissCallback callback){
        this.dismissCallback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate because the style has to be set before onCreateDialog builds the
        // dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.public_dialog_style);
        loadArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.future_layout_choose_zdf_channel_dialog,container,false);
        initView(view);
        bindListListener();
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        Dialog dialog=super.onCreateDialog(savedInstanceState);
        // The feature has to be requested before any content is set, which is why it comes right
        // after super creates the dialog; the layout carries its own title view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always closes the dialog, and that close also fires the dismiss
        // callback.
        dismissDialog();
    }

    private void loadArguments(){
        Bundle bundle=getArguments();
        if(bundle!=null){
            // Without arguments, check mode stays false.
            isCheckMode=bundle.getBoolean("is_check_key",false);
        }
        //账户登陆记录
        String channelCode= FuturesAccountCache.getInstance(getContext()).getBoundChannel();
        // TextUtils.isEmpty treats null and "" alike, so a missing bound channel means the dialog
        // is not in bind mode.
        isBindMode=!TextUtils.isEmpty(channelCode);
        bankList= FuturesAccountCache.getInstance(getContext()).getAccountList();
        adapter=new ChannelAccountAdapter(getContext(),isBindMode);
        // In neither mode the adapter gets no initial rows and selectedExchangeCode stays null, so
        // the list is empty until the query returns.
        if(isBindMode||isCheckMode){
            selectedExchangeCode= FuturesAccountCache.getInstance(getContext()).getCurChannel();
            adapter.setData(bankList,selectedExchangeCode);
        }
    }

    private void initView(View view){
        //标题
        PublicDialog publicDialog=view.findViewById(R.id.public_dl_ll_root);
        TextView textView=publicDialog.getTopTextView();
        if(textView!=null){
            textView.getPaint().setFakeBoldText(false);
        }

        //加载列表数据
        adapter.selectByExchangeCode(selectedExchangeCode);
        // When the adapter reports a marked row, its values are copied into the selection fields
        // so that they agree with the highlighted row.
        FutureAllChannelAccountListModel.DataBean model=adapter.getSelected();
        if(model!=null){
            updateSelection(model);
        }
        listView=view.findViewById(R.id.dl_lv_menu);
        listView.setPadding(0,0,0,ToastUtils.dpToPx(getContext(),20.0F));
        listView.setAdapter(adapter);
        LoadingLayout loadingLayout=view.findViewById(R.id.loading);

        //buttons
        View okButton=view.findViewById(R.id.dl_btn_bottom_ok);
        View cancelButton=view.findViewById(R.id.dl_btn_bottom_cancel);
        // Only cancel is shown; tapping a row is what confirms a choice.
        okButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        //load data
        loadingLayout.setVisibility(View.GONE);
        // The loading view is hidden at once, so whatever the cache supplied stays visible while
        // this query runs.
        FutureDataApi.queryBindAccountList(getActivity().getApplicationContext(), new FutureDataApi.AccountListCallback() {
            @Override
            public void onSuccess(List<FutureAllChannelAccountListModel.DataBean> list) {
                // A null or empty result keeps the list already shown; otherwise an existing
                // bankList is refilled in place and the adapter gets the new rows together with
                // the current selected code.
                if (list != null && list.size() > 0) {
                    if (bankList != null) {
                        bankList.clear();
                        bankList.addAll(list);
                    } else {
                        bankList = list;
                    }
                    adapter.setData(list, selectedExchangeCode);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void bindListListener(){
        if(listView!=null){
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    FutureAllChannelAccountListModel.DataBean model=bankList.get(position);
                    updateSelection(model);

                    adapter.selectPosition(position);

                    if(isBindMode){
                        // In bind mode an empty goldNo or code means the channel has no account
                        // yet, so its saved password is cleared and the open-or-log-in notice is
                        // started with the code.
                        if(TextUtils.isEmpty(selectedGoldNo)||TextUtils.isEmpty(selectedExchangeCode)){//该通道尚未绑定账号
                            FuturesAccountCache.getInstance(getContext()).clearAccountPasswordFor(selectedExchangeCode);

                            FutureOpenOrBindNoticeActivity.start(getActivity(),
                                    selectedExchangeCode);
                        }else{
                            // Otherwise the choice is posted on EventBus with the code as title
                            // and goldNo as description.
                            TitleDescriptionEvent titleDescriptionEvent = new TitleDescriptionEvent();
                            titleDescriptionEvent.description=selectedGoldNo;
                            titleDescriptionEvent.title=selectedExchangeCode;
                            EventBus.getDefault().post(titleDescriptionEvent);
                        }
                    }else {
                        // Outside bind mode the password for the code is cleared and the event
                        // posted when either value is non-empty; with both empty, nothing is sent.
                        if(!TextUtils.isEmpty(selectedGoldNo)||!TextUtils.isEmpty(selectedExchangeCode)){
                            //清空登陆密码记录
                            FuturesAccountCache.getInstance(getContext()).clearAccountPasswordFor(selectedExchangeCode);

                            TitleDescriptionEvent titleDescriptionEvent = new TitleDescriptionEvent();
                            titleDescriptionEvent.description = selectedGoldNo;
                            titleDescriptionEvent.title=selectedExchangeCode;
                            EventBus.getDefault().post(titleDescriptionEvent);
                        }
                    }
                    dismissDialog();

                }
            });
        }
    }

    private void updateSelection(FutureAllChannelAccountListModel.DataBean selectedModel){
        selectedExchangeCode=selectedModel.getExchangeCode();
        selectedGoldNo=selectedModel.goldNo;
    }

    /**
     * Shows only when the fragment is not yet added, so a second show on an added instance is
     * ignored.
     */
    public void showSafely(FragmentTransaction transaction, String tag){
        if (!isAdded()) {
            show(transaction, tag);
        }
    }

    /**
     * Allows state loss, so a dismiss from onPause or from a late tap does not throw after the
     * activity has saved its state.
     */
    public void dismissDialog(){
        dismissAllowingStateLoss();
    }

    /**
     * Row taps, cancel and pause all end here, and the callback runs after the base dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.onDismissed();
        }
    }

    public interface OnDismissCallback{
        void onDismissed();
    }
}
