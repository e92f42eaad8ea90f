/*
 * Shows the user's reminders, fetched page by page from the quote server, with pull-to-refresh,
 * load-more, an empty view and a retry view. Request callbacks never touch views themselves: they
 * post messages to RemindHandler, which updates the list, the paging state and the visible layouts
 * on the main thread. The adapter is given the same handler, which also handles codes for
 * deleting, extending and toggling reminders. page is the shared paging state: refreshes reset it
 * to 1, getData sends it, and a successful load advances it.
 */
package com.welnolin.futures.quotes.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.R;
import com.welnolin.futures.quotes.adapter.RemindAdapter;
import com.welnolin.futures.quotes.bean.RemindBean;
import com.welnolin.futures.quotes.bean.RemindModelInfo;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.ellalix.util.ToastUtils;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.NumberUtils;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.DialogFactory;
import org.veltarel.finance.view.CustomListView;

public class RemindActivity extends AbstractActivity {
    /**
     * A list that supports pull-to-refresh and load-more; its refresh, load and end-of-list states
     * are driven from the handler.
     */
    private CustomListView listView;
    //个人提醒
    private static final int REQUEST_GET_REMIND = 3371;
    /**
     * The GET, EDIT and EXTEND groups each use one code for starting, one for success and one for
     * failure; the handler switches on them.
     */
    private static final int GET_REMIND_SUCCESS = 3372;
    private static final int GET_REMIND_FAILURE = 3373;
    //删除提醒
    private static final int REQUEST_EDIT_REMIND = 3321;
    private static final int EDIT_REMIND_SUCCESS = 3322;
    private static final int EDIT_REMIND_FAILURE = 3323;
    //延长提醒
    private static final int REQUEST_EXTEND_REMIND = 47501;
    private static final int EXTEND_REMIND_SUCCESS = 47502;
    private static final int EXTEND_REMIND_FAILURE = 47503;


    /**
     * The two reminder status values. A toggle flips a row between them, and a row currently at
     * ZXZS_KEY is sent with open "1".
     */
    private static final int ZXZS_KEY = 2003;
    private static final int CAPITAL_KEY = 2001;

    private LinearLayout settingLayout;
    private LinearLayout addButtonLayout;
    private RemindAdapter adapter;
    /**
     * Once a load has failed this stays true, so getData no longer updates requestTime after the
     * first failure.
     */
    private boolean loadFailed;
    private ArrayList<RemindBean> remindList;
    /**
     * Sent as the "type" extra when AddRemindActivity is opened.
     */
    private int type = 0;
    /**
     * The 1-based page that the next getData call requests. It is reset to 1 for refreshes and
     * after a delete or extend.
     */
    private int page = 1;
    private Handler handler;
    /**
     * Created lazily by the handler and reused by both delete and extend.
     */
    AlertDialog loadingDialog;
    private long startTime;
    private long elapsedTime;
    /**
     * Row index taken from the last 1001 message; the 33202 message uses it to flip that row's
     * status.
     */
    private int selectedPosition = 1;
    private long requestTime;
    private LinearLayout failureLayout;
    private LinearLayout loadingLayout;
    private Button retryButton;
    private TextView failureText;
    private ImageView failureImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_remind);
        settingLayout = (LinearLayout) findViewById(R.id.btn_setting_remind);
        listView = (CustomListView) findViewById(R.id.remind_list);
        failureLayout = (LinearLayout) findViewById(R.id.lly_network_failure);
        retryButton = (Button) findViewById(R.id.btn_network_failure);
        failureText = (TextView) findViewById(R.id.tv_network_failure);
        failureImage = (ImageView) findViewById(R.id.iv_network_failure);
        addButtonLayout = (LinearLayout) findViewById(R.id.btn_add_remind);
        loadingLayout = (LinearLayout) findViewById(R.id.llyt_loading);
        setListener();
        handler = new RemindHandler(this);
        adapter = new RemindAdapter(this, handler);
        listView.setAdapter(adapter);
        // Time spent in onCreate since startTime was taken.
        elapsedTime = System.currentTimeMillis() - startTime;
    }

    @Override
    protected void onResume() {
        // Reloading from page 1 on each resume means the list shows fresh data after returning
        // from the add or settings screens.
        refreshData();
        super.onResume();
    }

    /**
     * Wires the list's refresh and load-more callbacks and the click listeners for back, settings,
     * add and retry.
     */
    public void setListener() {
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page must be reset before getData, because getData sends the current value
                // of page.
                RemindActivity.this.page = 1;
                getData();
            }
        });
        listView.setOnLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Uses the page that the last success already advanced. After page 1 of 3 pages
                // has loaded, page is 2, so this call requests page 2.
                getData();
            }
        });
        findViewById(R.id.public_tb_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RemindActivity.this, RemindSettingsActivity.class);
                RemindActivity.this.startActivity(intent);
            }
        });
        addButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event for the add click before opening the add screen.
                MobclickAgent.onEvent(getApplicationContext(), "click_bjtx_add");

                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.setClass(getApplicationContext(), AddRemindActivity.class);
                startActivity(intent);
                // Replaces the default activity transition with the two custom animations.
                overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads from page 1, the same as a resume.
                refreshData();
            }
        });
    }


    /**
     * Dismissing is skipped when no dialog exists or it is not showing.
     */
    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a closed activity
     * in memory.
     */
    static class RemindHandler extends Handler {
        WeakReference<RemindActivity> activityRef;

        RemindHandler(RemindActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RemindActivity activity = activityRef.get();
            // Messages that arrive after the activity is collected or while it is finishing are
            // dropped, so finished views are never touched.
            if (null == activity || activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                // getData posts this before each list request: it shows the loading view and hides
                // any earlier failure view.
                case REQUEST_GET_REMIND:
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    activity.failureLayout.setVisibility(View.GONE);
                    break;
                case GET_REMIND_SUCCESS:
                    // arg1 carries model.total, which is used as the page count. For total 3: page
                    // 1 enables load-more, page 2 only completes the load, and page 3 matches
                    // total and shows the list end.
                    int total = msg.arg1;
                    activity.listView.refreshComplete();
                    if (activity.page > 1) {
                        activity.listView.loadComplete();
                        if (total == activity.page) {
                            activity.listView.showLoadEnd();
                        }
                    } else {
                        if (total > 1) {
                            activity.listView.resetLoadMore();
                            activity.listView.setCanLoadMore(true);
                        }
                    }
                    // A single page needs no load-more footer at all.
                    if (total == 1) {
                        activity.listView.hideLoadMore();
                        activity.listView.refreshComplete();
                    }
                    ArrayList<RemindBean> tempList = (ArrayList<RemindBean>) msg.obj;

                    // Page 1 replaces the list contents, while later pages append to them.
                    if (activity.page == 1) {
                        activity.listView.refreshComplete();
                        if (null == activity.remindList) {
                            activity.remindList = new ArrayList<>();
                        } else {
                            activity.remindList.clear();
                        }
                    } else if (null == activity.remindList) {
                        activity.remindList = new ArrayList<>();
                    }

                    activity.remindList.addAll(tempList);

                    activity.loadingLayout.setVisibility(View.GONE);
                    // The adapter is given the same list object that later loads clear or append
                    // to.
                    activity.adapter.setData(activity.remindList);
                    activity.adapter.notifyDataSetChanged();

                    // An empty result shows the empty-reminder text and image and hides the retry
                    // button, since nothing failed.
                    if (null != activity.remindList && activity.remindList.size() > 0) {
                        activity.failureLayout.setVisibility(View.GONE);
                    } else {
                        activity.failureText.setText(activity.getResources().getString(R.string.public_default_empty_remind));
                        activity.failureImage.setImageResource(R.drawable.public_default_empty_remind);
                        activity.failureLayout.setVisibility(View.VISIBLE);
                        activity.retryButton.setVisibility(View.GONE);
                    }

                    // page advances only while it is below total, so after the last page it stays
                    // at that page.
                    if (total > activity.page) {
                        activity.page++;
                    }
                    break;
                case GET_REMIND_FAILURE:
                    // If nothing has been loaded yet, a failure shows the network-error view with
                    // retry. Otherwise the loaded rows stay visible and only a toast appears.
                    activity.loadFailed = true;
                    if (activity.page == 1) {
                        activity.listView.refreshComplete();
                    }
                    activity.loadingLayout.setVisibility(View.GONE);
                    if (null == activity.remindList || activity.remindList.size() == 0) {
                        activity.failureText.setText(activity.getResources().getString(R.string.public_default_net_error));
                        activity.failureImage.setImageResource(R.drawable.public_default_net_error);
                        activity.failureLayout.setVisibility(View.VISIBLE);
                        activity.retryButton.setVisibility(View.VISIBLE);
                    } else {
                        activity.failureLayout.setVisibility(View.GONE);
                        ToastUtils.showToast(activity.getApplicationContext(), "加载失败");
                    }
                    break;
                // Builds the dialog once through DialogFactory and then reuses it, resetting its
                // message.
                case REQUEST_EDIT_REMIND:
                    //let loading dialog show
                    if (activity.loadingDialog == null) {
                        activity.loadingDialog = DialogFactory.getInstance(activity).showLoadingDialog("请稍候...");
                    } else {
                        activity.loadingDialog.setMessage("请稍候...");
                        activity.loadingDialog.show();
                    }
                    break;
                // After a successful delete the list is reloaded from page 1, so the removed row
                // drops out.
                case EDIT_REMIND_SUCCESS:
                    activity.dismissDialog();
                    ToastUtils.showToast(activity.getApplicationContext(), "删除成功");

                    activity.page = 1;
                    activity.getData();
                    break;
                case EDIT_REMIND_FAILURE:
                    activity.dismissDialog();
                    ToastUtils.showToast(activity.getApplicationContext(), "删除失败");
                    break;

                //extend remind
                case REQUEST_EXTEND_REMIND:
                    // Shares the dialog with delete but calls show only when it is not already
                    // visible.
                    if (activity.loadingDialog == null) {
                        activity.loadingDialog = DialogFactory.getInstance(activity).showLoadingDialog("请稍候...");
                    } else {
                        if (!activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    }
                    break;
                // After a successful extend the list is reloaded from page 1, so the new expiry is
                // fetched.
                case EXTEND_REMIND_SUCCESS:
                    activity.dismissDialog();
                    ToastUtils.showToast(activity.getApplicationContext(), "延长成功");

                    activity.page = 1;
                    activity.getData();
                    break;
                case EXTEND_REMIND_FAILURE:
                    activity.dismissDialog();
                    ToastUtils.showToast(activity.getApplicationContext(), "延长失败");
                    break;

                // arg1 is the row index. If the list is missing or the index is out of range, the
                // message is ignored before any request is made.
                case 1001:
                    activity.selectedPosition = msg.arg1;
                    if (activity.remindList == null || activity.selectedPosition >= activity.remindList.size()) {
                        break;
                    }
                    RemindBean remindBean = activity.remindList.get(activity.selectedPosition);
                    if (remindBean.status == CAPITAL_KEY) {
                        MobclickAgent.onEvent(activity.getApplicationContext(), "click_bjtx_on");
                    } else {
                        MobclickAgent.onEvent(activity.getApplicationContext(), "click_bjtx_off");
                    }
                    // Sends "1" when the row is at ZXZS_KEY and "0" otherwise. The local status is
                    // changed only later, when 33202 arrives.
                    activity.updateRemindStatus(remindBean.id, (remindBean.status == ZXZS_KEY) ? "1" : "0");
                    break;
                // A confirmed toggle flips only the local row, CAPITAL_KEY to ZXZS_KEY or back,
                // with no reload. It relies on selectedPosition still pointing at the same row.
                case 33202:
                    ToastUtils.showToast(activity.getApplicationContext(), "修改成功");
                    if (activity.remindList == null || activity.selectedPosition >= activity.remindList.size()) {
                        break;
                    }
                    remindBean = activity.remindList.get(activity.selectedPosition);
                    remindBean.status = (remindBean.status == ZXZS_KEY) ? CAPITAL_KEY : ZXZS_KEY;
                    if (activity.adapter != null) {
                        activity.adapter.notifyDataSetChanged();
                    }

                    break;
                // On failure the row is redrawn with its unchanged status.
                case 33203:
                    ToastUtils.showToast(activity.getApplicationContext(), "修改失败");
                    if (activity.adapter != null) {
                        activity.adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置提醒状态
     */
    private void updateRemindStatus(String id, String status) {
        // Sends an EditRemind request with the token, the reminder id and the open flag. The
        // outcome is judged in onComplete, where status 1000 posts 33202 and any other status,
        // null response or error posts 33203.
        ApiParams remindReq = new ApiParams("EditRemind");
        remindReq.put("accessToken", UserDataCache.getInstance(this).getUser().accessToken);
        remindReq.put("id", id);
        remindReq.put("open", status + "");
        RequestManager.getInstance().requestWithRtp(0, ServerUrls.quoteClientUrl, CommonUtils.getCommonHttpHeaders
                        (getApplicationContext(),
                                remindReq), remindReq, BaseRespModel.class, new RequestManager.ResultCallback<BaseRespModel>() {
            @Override
            public void onError(VolleyError volleyError) {
                handler.obtainMessage(33203, CommonUtils.getDefaultErrorMessage()).sendToTarget();
            }

            @Override
            public void onSuccess(BaseRespModel commonBean) {

            }

            @Override
            public void onComplete(BaseRespModel commonBean) {
                if (null != commonBean) {
                    if (1000 == commonBean.status) {
                        handler.sendEmptyMessage(33202);
                    } else {
                        handler.obtainMessage(33203, commonBean.desc).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(33203, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                }
            }
        });
    }

    /**
     * Every full reload resets paging before fetching.
     */
    private void refreshData() {
        page = 1;
        getData();
    }

    /**
     * 网络获取数据
     */
    public void getData() {
        // Requests one RemindList page with the token and the current page. A success posts
        // GET_REMIND_SUCCESS with total in arg1 and the list in obj. A non-1000 status, null data
        // or an error posts GET_REMIND_FAILURE.
        ApiParams remindReq = new ApiParams("RemindList");
        remindReq.put("accessToken", UserDataCache.getInstance(this.getApplicationContext()).getUser().accessToken);
        remindReq.put("page", this.page + "");
        if (!loadFailed) {
            requestTime = System.currentTimeMillis();
        }
        // Posted before the request starts, so the loading view is queued ahead of any result.
        handler.obtainMessage(REQUEST_GET_REMIND).sendToTarget();
        RequestManager.getInstance().requestWithRtp(0, ServerUrls.quoteClientUrl, CommonUtils.getCommonHttpHeaders
                        (getApplicationContext(),
                                remindReq), remindReq, RemindModelInfo.class, new RequestManager.ResultCallback<RemindModelInfo>() {

            @Override
            public void onError(VolleyError volleyError) {
                handler.obtainMessage(GET_REMIND_FAILURE, CommonUtils.getDefaultErrorMessage()).sendToTarget();
            }

            @Override
            public void onSuccess(RemindModelInfo model) {
                if (null != model) {
                    // Status 1000 with non-null data is the only case treated as success.
                    if (1000 == model.status && model.data != null) {
                        // A new formatter per response avoids sharing a SimpleDateFormat, which is
                        // not thread-safe.
                        SimpleDateFormat timeFormater = new SimpleDateFormat("MM-dd HH:mm:ss");
                        for (RemindBean remindBean : model.data) {
                            // compare values 2 and 3 set isFloatPush to 1, and any other value
                            // sets it to 0.
                            if (remindBean.compare == 2 || remindBean.compare == 3) {
                                remindBean.isFloatPush = 1;
                            } else {
                                remindBean.isFloatPush = 0;
                            }
                            // time arrives as epoch milliseconds in text form and is replaced in
                            // place by "MM-dd HH:mm:ss" in the device's default time zone.
                            remindBean.time = timeFormater.format(new Date(NumberUtils.parseLong(remindBean.time)));
                            // expire is the number of whole days from start to end in
                            // milliseconds, truncated. A 172,800,000 ms span gives 2, and a
                            // 36-hour span gives 1.
                            remindBean.expire = (int) ((remindBean.end - remindBean.start) / (1000 * 60 * 60 * 24));
                        }
                        // Passes total as arg1 and the processed list as obj, which is the layout
                        // the success case reads.
                        handler.obtainMessage(GET_REMIND_SUCCESS, model.total, 0, model.data).sendToTarget();
                    } else {
                        handler.obtainMessage(GET_REMIND_FAILURE, model.desc).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(GET_REMIND_FAILURE, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                }
            }

            @Override
            public void onComplete(RemindModelInfo model) {

            }
        });
    }

}
