/*
 * Shows a paged list of futures transfer records for a date range, and switches between the list,
 * a loading panel and a failure or empty panel. loadData sends the picker's dates, the paging
 * cursor nextIndex and queryType to the presenter. The presenter answers through showHistory,
 * showError, showMessage, showException or showThrowable. nextIndex is the state these share:
 * while it is empty the request was for the first page, so a callback replaces the whole screen
 * with a status panel; otherwise it only updates the list footer. The first load runs once, when
 * the fragment is both added and visible, from either setUserVisibleHint or onResume.
 */
package com.veltarel.future.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.veltarel.device.common.CommonConfig;
import com.veltarel.future.R;
import com.veltarel.future.R2;
import com.veltarel.future.model.XJYFuturesTransferHistoryQueryBean;
import com.veltarel.future.model.XJYFuturesTransferHistoryQueryModuleInfo;
import com.veltarel.future.presenter.FuturesTransferHistoryPresenter;
import com.veltarel.future.view.XJYTransferHistoryView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.ellalix.utils.DateUtils;
import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.adapter.common.CommonAdapter;
import org.ellalix.widget.adapter.common.ViewHolder;
import org.veltarel.finance.view.CustomListView;
import org.veltarel.finance.view.DatePickerLayout;

public abstract class FuturesCommonTransferHistoryQueryFragment extends BaseFragment<FuturesTransferHistoryPresenter>
        implements XJYTransferHistoryView {

    @BindView(R2.id.contentView)
    CustomListView listView;// 列表

    @BindView(R2.id.datePickerLayout)
    DatePickerLayout datePickerLayout;// 日历

    @BindView(R2.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R2.id.llyt_loading)
    LinearLayout llyloading;

    @BindView(R2.id.iv_network_failure)
    ImageView ivNetWor;

    @BindView(R2.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R2.id.btn_network_failure)
    Button btnNetWork;

    /**
     * Built in initView over dataList itself, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    TransferHistoryAdapter adapter;
    /**
     * Never reassigned, only cleared and appended, so the adapter keeps reading this same
     * instance.
     */
    private ArrayList<XJYFuturesTransferHistoryQueryBean> dataList = new ArrayList<>();

    /**
     * Paging cursor sent with each request. It is reset to "" on refresh and set from the
     * response's nextIndex when nextPage is "1".
     */
    private String nextIndex = "";

    /**
     * Passed to the presenter unchanged on every load; the value 2 also makes the date picker
     * visible in initView.
     */
    private int queryType = 3;

    /**
     * Makes the first automatic load happen only once; it turns false after the first refreshData
     * from either visibility path.
     */
    private boolean needLoad = true;

    /**
     * Kept because setUserVisibleHint can arrive before the fragment is added, in which case
     * onResume must perform the deferred load.
     */
    private boolean isVisibleToUser = false;

    /**
     * Retry action of the failure panel: shows the loading panel and reloads from the first page.
     */
    @OnClick(R2.id.btn_network_failure)
    public void click(View view){

        if (view.getId() == R.id.btn_network_failure){
            showLoading();
            loadData(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_xjy_transfer_historyquery;
    }

    @Override
    protected void initView() {
        adapter = new TransferHistoryAdapter(getActivity(), dataList, R.layout.future_layout_transfer_history_item);
        listView.setAdapter(adapter);
        // Checked only here, so setQueryType must be called before initView for the picker to
        // appear.
        if (queryType == 2){
            datePickerLayout.setVisibility(View.VISIBLE);
        }

        // Pull-to-refresh restarts from the first page, while load-more passes false to keep the
        // current cursor.
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        listView.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(false);
            }
        });
        listView.setCanLoadMore(true);

        // A new range invalidates the old cursor, so the list scrolls to the top and reloads from
        // page one.
        datePickerLayout.setListener(new DatePickerLayout.OnDateChangeListener() {
            @Override
            public void onDateChanged() {
                if (listView.getVisibility() != View.GONE){
                    listView.setSelection(0);
                }
                loadData(true);
            }
        });

        // dataList is still empty here, so this hides the list and shows the loading panel.
        showLoading();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Before the fragment is added its views are not ready, so the load waits for onResume,
        // which checks the stored isVisibleToUser.
        if (isAdded()) {
            if (isVisibleToUser && needLoad) {
                refreshData();
                needLoad = false;
            }
        }
    }

    private void refreshData() {
        // Skips the request when the fragment has no activity or the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser && needLoad) {
            refreshData();
            needLoad = false;
        }
    }

    /**
     * Stores the picker's formatted dates on the presenter's fields before querying. With
     * isRefresh false, the cursor from the last page is sent unchanged.
     */
    public void loadData(boolean isRefresh) {
        if (isRefresh) {
            nextIndex = "";
        }
        presenter.transferStart = datePickerLayout.getFormatStartDate();
        presenter.transferEnd = datePickerLayout.getFormatEndDate();
        presenter.queryTransferHistory(isRefresh,presenter.transferStart,presenter.transferEnd, nextIndex, queryType);
    }

    /*
     *  显示Loading布局
     */
    public void showLoading() {
        // Acts only when there are no rows, so a refresh over an existing list keeps the list on
        // screen.
        if (dataList == null || dataList.size() <= 0) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
            llyloading.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 请求异常
     */
    @Override
    public void showException(Throwable throwable) {
        // Toasts the throwable's message. On a first-page request the screen shows the wifi icon,
        // the failure text and the retry button; on a later page only the list footer reports the
        // error.
        closeDatePicker();
        ToastUtils.showToast(getActivity().getApplication(), throwable.getMessage());
        if (nextIndex.equals("")) {
            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
            listView.refreshComplete();
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);

        } else {
            listView.loadError();
        }
    }
    /*
    * 服务器给的有可能是空数据
    */
    @Override
    public void showError(String message) {
        // The message argument is not used. A first-page request shows the empty icon and text
        // with no retry button, and a later page marks the list as ended.
        closeDatePicker();
        if (nextIndex.equals("")) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
            listView.refreshComplete();
            ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
            tvNetWork.setText(R.string.tr_network_null);
            btnNetWork.setVisibility(View.GONE);

        } else {
            listView.loadComplete();
            listView.showLoadEnd();
        }
    }

    /*
     * 请求异常或者其他
     */
    @Override
    public void showThrowable(Throwable throwable) {
        // Same flow as showException, but with the event icon and the tr_clear_state text.
        closeDatePicker();
        ToastUtils.showToast(getActivity().getApplication(), throwable.getMessage());
        if (nextIndex.equals("")) {
            ivNetWor.setImageResource(R.drawable.public_empty_ic_event);
            tvNetWork.setText(getResources().getString(R.string.tr_clear_state));
            btnNetWork.setVisibility(View.VISIBLE);
            listView.refreshComplete();
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);

        } else {
            listView.loadError();
        }
    }

    /*
    * 显示服务器返回的提示信息
    */
    @Override
    public void showMessage(String message) {
        // Like showError, except that the server's message text is shown on the empty panel.
        closeDatePicker();
        if (nextIndex.equals("")) {
            listView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);
            llyloading.setVisibility(View.GONE);
            listView.refreshComplete();
            ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
            tvNetWork.setText(message);
            btnNetWork.setVisibility(View.GONE);

        } else {
            listView.loadComplete();
            listView.showLoadEnd();
        }
    }

    /**
     * Makes the list the only visible one of the three panels.
     */
    public void showList(){
        listView.setVisibility(View.VISIBLE);// 显示列表
        llyNetWork.setVisibility(View.GONE);// 隐藏网络异常
        llyloading.setVisibility(View.GONE);// 隐藏加载中
    }

    /**
     * 加载到数据后更新列表数据
     */
    @Override
    public void showHistory(boolean isRefresh, XJYFuturesTransferHistoryQueryModuleInfo info) {
        // Example: a refresh returning 20 rows with nextPage "1" clears the old rows, appends the
        // 20, saves nextIndex and re-enables load-more. A missing or empty array calls loadError
        // instead.
        closeDatePicker();
        if (isRefresh) {
            dataList.clear();// 清除数据
            listView.refreshComplete();
        } else {
            listView.loadComplete();
        }
        if (info != null && info.data != null && info.data.array != null && info.data.array.size() >0){
            showList();
            dataList.addAll(info.data.array);
            if (TextUtils.equals(info.data.nextPage,"1")){
                nextIndex = info.data.nextIndex;
                listView.resetLoadMore();
            }else {
                listView.showLoadEnd();
            }
        }else {
            listView.loadError();
        }
        // After a refresh nextIndex is still "", so these calls take the first-page branch and
        // replace the list with the empty panel. An empty desc selects showError, a non-empty one
        // showMessage. When info is null no panel is chosen.
        if (dataList.size() <= 0 && info != null) {
            if (TextUtils.isEmpty(info.desc)) {
                showError(info.desc);
            } else {
                showMessage(info.desc);
            }
        }
        // Runs on every path, including after clear, so the adapter never lags behind dataList.
        adapter.notifyDataSetChanged();
    }

    /**
     * Called first in every presenter callback to end the picker's loading state.
     */
    public void closeDatePicker() {
        datePickerLayout.dismissLoading();
    }

    /**
     * loadData reads the value on each request, but the picker's visibility is decided only in
     * initView.
     */
    public void setQueryType(int queryType){
        this.queryType = queryType;
    }

    /**
     * Binds one transfer record per row and shows an explanation popup under or over the row's
     * tips icon.
     */
    class TransferHistoryAdapter extends CommonAdapter<XJYFuturesTransferHistoryQueryBean> {

        /**
         * Created on the first tap and reused by every row afterwards, so its content view is the
         * one inflated on that first tap.
         */
        private PopupWindow tipsPopup;

        public TransferHistoryAdapter(Context context, List<XJYFuturesTransferHistoryQueryBean> datas, int layoutResId) {
            super(context, datas, layoutResId);
        }
        @Override
        public void convert(int i, ViewHolder holder, final XJYFuturesTransferHistoryQueryBean bean) {

            if (holder.layoutId == R.layout.future_layout_transfer_history_item){
                // Converts entrustDate from the yyyyMMdd pattern to yyyy/MM/dd.
                String date = DateUtils.convertDate(bean.entrustDate,"yyyyMMdd","yyyy/MM/dd");// 转账日期
                holder.setText(R.id.tv_date, date);
                holder.setText(R.id.tv_time, bean.entrustTime);// 转账时间
                holder.setText(R.id.tv_type, bean.amountType);// 转账类型
                holder.setText(R.id.tv_amount, bean.money);// 转账金额
                holder.setText(R.id.tv_status, bean.dealResult);// 转账状态
                // isShow "1" shows the icon; any other value makes it INVISIBLE, which keeps its
                // space in the row.
                if (TextUtils.equals(bean.isShow,"1")){// 1:显示 "i" icon
                    holder.setVisibility(R.id.icon_tips,View.VISIBLE);
                }else {
                    holder.setVisibility(R.id.icon_tips,View.INVISIBLE);
                }
                // Set on every bind because rows are recycled and the captured bean must match the
                // current row.
                holder.setOnClickListener(R.id.icon_tips, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(bean.isShow,"0")){// 0:点击icon不显示popWindow
                            return;
                        }
                        View popView = LayoutInflater.from(context).inflate(R.layout.future_popwindow_xjy_query_tips,null);
                        if (tipsPopup == null) {
                            tipsPopup = new PopupWindow(popView, -1, -2, true);
                            tipsPopup.setBackgroundDrawable(new ColorDrawable(0));
                            tipsPopup.setOutsideTouchable(true);
                            tipsPopup.setTouchable(true);
                        }

                        // The icon's screen coordinates drive both the horizontal padding and the
                        // choice between opening above or below.
                        int [] location = new int[2];
                        holder.getView(R.id.icon_tips).getLocationOnScreen(location);
                        Logger.d("locationOnScreen y:"+location[1]);
                        Logger.d("locationOnScreen SCREEN_HEIGHT:"+ CommonConfig.changeCount);

                        // The text is set before measuring so that the measured height includes
                        // the explanation.
                        TextView tips = tipsPopup.getContentView().findViewById(R.id.tv_tips);
                        tips.setText(bean.explainResult);
                        int measureHeight = measureHeight(tipsPopup.getContentView());
                        Logger.d("locationOnScreen : getMeasuredHeight"+measureHeight+"");
                        // 距离右侧的距离
                        int paddingRight = CommonConfig.lastState - location[0] - ToastUtils.dp2px(context,20.0F);
                        ConstraintLayout clParent = tipsPopup.getContentView().findViewById(R.id.cl_parent);
                        clParent.setPadding(0,0,paddingRight,0);
                        // 图标下方空间不足时,弹窗显示在图标上方
                        if (CommonConfig.changeCount - location[1] - ToastUtils.dp2px(context,18.0F) < measureHeight){
                            // 隐藏目标view的uptriangle,显示down
                            tipsPopup.getContentView().findViewById(R.id.up_triangle_view).setVisibility(View.GONE);
                            tipsPopup.getContentView().findViewById(R.id.down_triangle_view).setVisibility(View.VISIBLE);
                            // showAsDropDown places the popup below the anchor. The negative
                            // offset of the popup height plus 12dp lifts it above the icon
                            // instead.
                            tipsPopup.showAsDropDown(holder.getView(R.id.icon_tips),0,-measureHeight - ToastUtils.dp2px(context,12.0F));
                        }else {
                            // 显示目标view的uptriangle,隐藏down
                            tipsPopup.getContentView().findViewById(R.id.up_triangle_view).setVisibility(View.VISIBLE);
                            tipsPopup.getContentView().findViewById(R.id.down_triangle_view).setVisibility(View.GONE);
                            tipsPopup.showAsDropDown(holder.getView(R.id.icon_tips),0, 0);

                        }
                    }
                });
            }
        }
    }

    /**
     * 测量 view的高度
     */
    private int measureHeight(View child) {
        // The first spec is used as the width (exactly CommonConfig.lastState) and the second as
        // the height (at most CommonConfig.changeCount). The result is the measured height before
        // the popup is shown.
        int highHeight = View.MeasureSpec.makeMeasureSpec(CommonConfig.lastState, View.MeasureSpec.EXACTLY);
        int lowHeight = View.MeasureSpec.makeMeasureSpec(CommonConfig.changeCount, View.MeasureSpec.AT_MOST);
        child.measure(highHeight, lowHeight);
        int measureHeight = child.getMeasuredHeight();
        return measureHeight;
    }

    @Override
    protected MvpView createMvpView() {
        return this;
    }
}
