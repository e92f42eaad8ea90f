/*
 * Shows a pull-to-refresh list of data items in one of two modes: embedded, where a side-menu
 * model is handed in through setMenuModel before the view exists, or full-screen, where the static
 * launch helpers pack Intent extras for EmptyActivity. onCreate reads the fragment arguments and
 * then the activity extras into the fields. initView registers with EventBus, sets up the title
 * bar and starts the presenter, and onViewCreated applies the menu model and builds the list.
 * onResume asks the presenter for data, which answers through showData or showError; these switch
 * between the list, the loading layout and the error panel. EventBus events trigger a reload or a
 * redraw, onStop stops the presenter and onDestroyView unregisters.
 */
package org.veltarel.finance.active.data.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.veltarel.data.R;
import com.veltarel.data.adapter.DataNewsAdapter;
import com.veltarel.data.adapter.event.LoginEvent;
import com.veltarel.data.event.RefreshDataListEvent;
import com.veltarel.data.presenter.DataPresenter;
import com.veltarel.data.view.DataView;
import com.veltarel.data.model.DataSlideMenuModel;
import com.veltarel.data.model.InfrastructureData;
import com.veltarel.data.model.InfrastructureItem;

import de.greenrobot.event.EventBus;

import org.ellalix.log.Logger;
import org.ellalix.router.event.RouterEvent;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.event.FinanceEvent;
import org.veltarel.finance.util.FragmentLauncher;

/**
 * Implements DataView so the DataPresenter built in createPresenter can report back through
 * showData and showError; createMvpView hands this instance to the base class as that view.
 */
public class RateDecisionFragment extends BaseFragment implements View.OnClickListener, DataView {

    @BindView(R.id.rv_data_news)
    public PullToRefreshRecycleView rvDataNews;
    @BindView(R.id.btn_network)
    public Button btnNetWork;
    @BindView(R.id.iv_network)
    public ImageView ivNetWor;
    @BindView(R.id.ll_network_erro_layout)
    public LinearLayout llyNetWork;
    @BindView(R.id.tv_network)
    public TextView tvNetWork;

    @BindView(4176)
    TitleBar tbTitle;
    @BindView(3899)
    LoadingLayout llYtLoading;
    @BindView(4509)
    View vTitleLine;

    private DataNewsAdapter adapter;
    /**
     * Chooses the adapter mode in loadDataByType; filled from the arguments, the extras or the
     * menu model's rootId.
     */
    protected String parentId = "";
    protected String typeKeyId = "";
    private String menuTitle = "";
    private String shareTitle = "";
    private String imgUrl = "";
    /**
     * When eventKey or typeKey is non-empty, initRecyclerView skips loadDataByType, so the adapter
     * mode is never set.
     */
    private String eventKey = "";
    protected String typeKey = "";
    private String countryKey = "";
    /**
     * True for every launch helper below; it shows the title bar and makes applyMenuModel ignore
     * the menu model.
     */
    protected boolean isActivityMode = false;
    /**
     * Set to "1" only by launchFutures; it enables adapter loading and is passed on to the
     * presenter.
     */
    private String isFutures = "";
    /**
     * Null until setMenuModel is called; while it stays null in embedded mode, the retry button
     * posts LoginEvent instead of reloading.
     */
    private DataSlideMenuModel menuModel;
    private boolean showSubject = false;
    private boolean isMain = false;
    private boolean isReady = false;

    private String argTitle;
    /**
     * Stays -1 unless launchWithSubject passes 0, and that 0 picks the header background colour.
     */
    private int subFlag = -1;

    /**
     * Delegates to createPresenter, so each call builds a new DataPresenter.
     */
    public BasePresenter providePresenter() {
        return createPresenter();
    }

    /**
     * Each launcher builds an Intent for EmptyActivity with is_act_key true and passes this class
     * name to FragmentLauncher; onCreate later reads these same keys back from the host activity's
     * intent.
     */
    public static void launchByEvent(Context context, String typeKeyId, String countryKey) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("event_key", typeKeyId);
        intent.putExtra("country_key", countryKey);
        intent.putExtra("is_act_key", true);
        FragmentLauncher.launch(context, RateDecisionFragment.class.getName(), intent);
    }

    /**
     * Same as launchByEvent plus is_futures "1", which is the only way isFutures becomes "1".
     */
    public static void launchFutures(Context context, String typeKeyId, String countryKey) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("event_key", typeKeyId);
        intent.putExtra("country_key", countryKey);
        intent.putExtra("is_act_key", true);
        intent.putExtra("is_futures", "1");
        FragmentLauncher.launch(context, RateDecisionFragment.class.getName(), intent);
    }

    public static void launchByType(Context context, String typeKeyId, String parentId) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("type_key_id", typeKeyId);
        intent.putExtra("is_act_key", true);
        intent.putExtra("parentId", parentId);
        FragmentLauncher.launch(context, RateDecisionFragment.class.getName(), intent);
    }

    public static void launchByTitle(Context context, String typeKey, String title) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("type_key", typeKey);
        intent.putExtra("is_act_key", true);
        intent.putExtra("title", title);
        FragmentLauncher.launch(context, RateDecisionFragment.class.getName(), intent);
    }

    /**
     * The one launcher that sets isSub, always to 0, so only this path gives the header the
     * background colour.
     */
    public static void launchWithSubject(Context context, String typeKeyId, String title, boolean showSubject, String parentId) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("type_key_id", typeKeyId);
        intent.putExtra("is_act_key", true);
        intent.putExtra("title", title);
        intent.putExtra("parentId", parentId);
        intent.putExtra("show_subject", showSubject);
        intent.putExtra("isSub", 0);
        FragmentLauncher.launch(context, RateDecisionFragment.class.getName(), intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read after the arguments, so when both exist the extras win, and every field
        // below is reassigned, to null for a string key the extras lack.
        Intent intent = getActivity().getIntent();
        if (getArguments() != null) {
            typeKeyId = getArguments().getString("type_key_id");
            isActivityMode = getArguments().getBoolean("is_act_key", false);
            parentId = getArguments().getString("parentId");
        }

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                typeKeyId = bundle.getString("type_key_id");
                isActivityMode = bundle.getBoolean("is_act_key", false);
                eventKey = bundle.getString("event_key");
                countryKey = bundle.getString("country_key");
                typeKey = bundle.getString("type_key");
                parentId = bundle.getString("parentId");
                argTitle = bundle.getString("title");
                isFutures = bundle.getString("is_futures");
                showSubject = bundle.getBoolean("show_subject");
                // Defaults to -1 when isSub is absent.
                subFlag = bundle.getInt("isSub", -1);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rate_decision;
    }

    public DataPresenter createPresenter() {
        // Uses the application context, so the presenter keeps no reference to the activity.
        return new DataPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initView() {
        // Greenrobot EventBus throws when the same subscriber registers twice, so the check lets
        // initView run again safely.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initTitleBar();
        initExtras();
        ((DataPresenter) presenter).start();
    }

    private void initTitleBar() {
        // In embedded mode the title bar and its divider line are hidden.
        if (!isActivityMode) {
            tbTitle.setVisibility(View.GONE);
            vTitleLine.setVisibility(View.GONE);
        } else {
            // Falls back to a fixed default title when no title extra was passed.
            if (TextUtils.isEmpty(argTitle)) {
                tbTitle.setTitle("数据详情");
            } else {
                tbTitle.setTitle(argTitle);
            }
            tbTitle.setVisibility(View.VISIBLE);
            vTitleLine.setVisibility(View.VISIBLE);
            // The back icon finishes the host activity, which in activity mode is the
            // EmptyActivity started by a launcher.
            tbTitle.findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    private void initExtras() {
        if (isActivityMode) {

        }
    }

    private void initRecyclerView() {
        setListeners();

        rvDataNews.setRefresh(true);
        rvDataNews.initRefresh();

        // The adapter must exist before loadDataByType, because that method calls setMode on it.
        adapter = new DataNewsAdapter(null, getActivity());
        // TextUtils.equals accepts null, so a missing is_futures extra simply disables loading.
        adapter.setLoadingEnabled(TextUtils.equals(isFutures, "1"));


        // A null parentId is turned into "" because a switch on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(eventKey) && TextUtils.isEmpty(typeKey)) {
            if (TextUtils.isEmpty(parentId)) {
                parentId = "";
            }
            loadDataByType(parentId);
        }

        rvDataNews.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDataNews.setAdapter(adapter);

        // subFlag 0 gets R.color.sk_bg_color and any other value gets R.color.sk_card_color, both
        // through the skin manager call, and only when the list has a header.
        if (rvDataNews.getHeader() != null && subFlag == 0) {
            rvDataNews.getHeader().setBackgroundColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_bg_color));
        } else if (rvDataNews.getHeader() != null) {
            rvDataNews.getHeader().setBackgroundColor(cn.feng.skin.manager.d.b_2.b().a(R.color.sk_card_color));
        }

    }

    private void loadDataByType(String parentId) {
        // For example, "1005" gives mode 1005, while "", "42" or any unlisted id falls to the
        // default mode 1008.
        switch (parentId) {
            case "1001":
                adapter.setMode(1001);
                break;
            case "1005":
                adapter.setMode(1005);
                break;
            case "1008":
                adapter.setMode(1008);
                break;
            case "1009":
                adapter.setMode(1009);
                break;
            default:
                adapter.setMode(1008);
                break;
        }
    }

    private void setListeners() {
        rvDataNews.setLFRecyclerViewListener(new PullToRefreshRecycleView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull gesture reloads through refreshData without showing the loading layout;
                // showData or showError then calls stopRefresh.
                refreshData();
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRetry() {

            }
        });
        btnNetWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In embedded mode without a menu model the button asks for login; otherwise it
                // reloads with the loading layout visible.
                if (!isActivityMode && menuModel == null) {
                    EventBus.getDefault().post(new LoginEvent());
                } else {
                    requestData();
                }
            }
        });
    }



    //请求数据
    private void requestData() {
        // The loading layout stays visible until showData or showError hides it.
        llYtLoading.setVisibility(View.VISIBLE);
        ((DataPresenter) presenter).loadData(typeKeyId, eventKey, typeKey, countryKey, isFutures, showSubject);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The menu model is applied before the list is built, so its rootId decides the adapter
        // mode; setMenuModel must therefore run before the view is created.
        if (!isActivityMode && menuModel != null) {
            applyMenuModel(menuModel);
        }
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is requested on every resume, so returning to this screen reloads the list.
        requestData();
        Logger.log("TestRate", "===onResume===");
    }

    //读取从侧边栏传过来的配置参数
    public void setMenuModel(DataSlideMenuModel model) {
        this.menuModel = model;
    }

    private void refreshData() {
        Logger.log("TestTip", "==tip==getInvitationListData==");
        ((DataPresenter) presenter).loadData(typeKeyId, eventKey, typeKey, countryKey, isFutures, showSubject);
    }

    //接侧边栏传过来的参数
    void applyMenuModel(DataSlideMenuModel menuModel) {
        // In activity mode the launch extras stay in force and the model is ignored.
        if (!isActivityMode) {
            parentId = menuModel.rootId;
            typeKeyId = menuModel.id;
            menuTitle = menuModel.title;
            imgUrl = menuModel.img;
            showSubject = menuModel.showSubject;
            isMain = menuModel.isMain;
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * EventBus delivers to these onEvent methods by name, on the posting thread; this one reloads
     * from the presenter.
     */
    public void onEvent(RefreshDataListEvent event) {
        refreshData();
        Logger.log("TestAAA", "===RefreshDataListEvent==");
    }

    public void onEvent(RouterEvent event) {
        // Only redraws the current rows; the adapter is null until initRecyclerView has run.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public void onEvent(FinanceEvent event) {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    //请求数据结果回调
    @Override
    public void showData(InfrastructureData infrastructureData) {
        shareTitle = infrastructureData.shareTitle;
        rvDataNews.setVisibility(View.VISIBLE);
        rvDataNews.stopRefresh(true);
        llYtLoading.setVisibility(View.GONE);
        // A non-empty list gets one extra item typed "lastDataItem" appended to the presenter's
        // own list, so 5 items reach the adapter as 6 rows; a null or empty list shows the error
        // panel with the empty-data text and the retry button.
        if (infrastructureData.mapList != null && infrastructureData.mapList.size() > 0) {
            llyNetWork.setVisibility(View.GONE);
            InfrastructureItem lastItem = new InfrastructureItem();
            lastItem.setType("lastDataItem");
            infrastructureData.mapList.add(lastItem);
            adapter.setData(infrastructureData.mapList);
            adapter.refreshData();
        } else {
            llyNetWork.setVisibility(View.VISIBLE);
            tvNetWork.setText(getResources().getString(R.string.tr_network_null));
            btnNetWork.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError() {
        llYtLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        btnNetWork.setVisibility(View.VISIBLE);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        // On failure the list is hidden entirely and the retry button is the only way to reload,
        // apart from the next onResume.
        rvDataNews.setVisibility(View.GONE);
        rvDataNews.stopRefresh(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("TestRate", "===onStop===");
        // The adapter is null if initRecyclerView never ran, for example when the view was never
        // created.
        if (adapter != null) {
            adapter.releaseLoaders();
        }
        ((DataPresenter) presenter).stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so no events reach this fragment once its view
        // is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected BaseView createMvpView() {
        return this;
    }
}
