/*
 * Shows a list of important events (type 0) or important indicators (any other type), switching
 * between loading, error, empty and content states. Each resume or refresh calls reload, which
 * shows the loading state and asks ImportEventsPresenter to load data for the type. The presenter
 * answers through onLoadSuccess or onLoadFailed, which choose the next state. The events list is
 * shared with ImportEventsAdapter, so results are copied into it in place and the adapter is
 * notified. Header buttons retry, open a fuller page, or show a help popup under the tips icon.
 */
package com.veltarel.calendar.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.BasePresenter;
import com.veltarel.calendar.FutureContainFragment;
import com.veltarel.calendar.R;
import com.veltarel.calendar.R2;
import com.veltarel.calendar.adapter.ImportEventsAdapter;
import com.veltarel.calendar.presenter.ImportEventsPresenter;
import com.veltarel.calendar.view.ImportEventsView;
import com.veltarel.calendar.model.ImportEventsModel;
import com.veltarel.calendar.model.ImportEventsModuleInfo;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.UpTriangleView;
import org.veltarel.finance.arouter.app.AppIProvider;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.inter.Refreshable;
import org.veltarel.finance.helper.ActivityLauncher;

/**
 * 更多重要事件与指标
 * 0重要事件 1重要指标
 */
public class ImportEventsFragment extends BaseFragment implements
        ImportEventsView, Refreshable {

    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R2.id.layout_loading)
    LoadingLayout loadingLayout;//LoadingView

    @BindView(R2.id.layout_error)
    ConstraintLayout layout_error;//errorView

    @BindView(R2.id.tv_no_data)
    TextView tvNoDat;//空文案

    @BindView(R2.id.iv_tips)
    View ivTips;//更新时间提示按钮

    @BindView(R2.id.tv_refreshTime)
    TextView tv_refreshTime;//更新时间

    private TextView titleText;//标题

    /**
     * This same instance is handed to the adapter in initView; assigning a new list here instead
     * of clearing and refilling would leave the adapter showing the old one.
     */
    private List<ImportEventsModel> events = new ArrayList<>();//列表数据

    private ImportEventsAdapter adapter;

    private int type = 0;//类型 0重要事件 1重要指标

    private PopupWindow tipsPopup;//提示Help框

    private UpTriangleView triangleView;

    @Override
    public BasePresenter createPresenter() {
        return buildPresenter();
    }

    public static ImportEventsFragment newInstance() {
        return newInstance(0);
    }

    /**
     * Private, so outside callers only get type 0 through newInstance(). The type travels in the
     * arguments Bundle, which the framework restores when the fragment is recreated.
     */
    private static ImportEventsFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type_key", type);
        ImportEventsFragment fragment = new ImportEventsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when "type_key" is absent, which selects important events.
            type = getArguments().getInt("type_key");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_import_events;
    }

    public ImportEventsPresenter buildPresenter() {
        // The presenter is given the application context rather than the activity; getActivity()
        // must be non-null when this runs.
        return new ImportEventsPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected ImportEventsView createMvpView() {
        return this;
    }

    @Override
    protected void initView() {
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        // type must already be set by onCreate, because the adapter keeps its own copy from
        // construction and never sees later changes.
        adapter = new ImportEventsAdapter(events, getActivity(), type);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        if (type == 0) {
            titleText.setText("重要事件");
        } else {
            titleText.setText("重要指标");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the page always requests fresh data.
        reload();
    }

    private void reload() {
        // The result arrives later through onLoadSuccess or onLoadFailed; the cast is needed to
        // reach loadEvents.
        showLoading();
        ((ImportEventsPresenter) presenter).loadEvents(type);
    }

    @Override
    public void onLoadSuccess(ImportEventsModuleInfo info) {
        // A null info, null data or empty data all show the empty text, and they leave the
        // previous refresh time and list contents untouched.
        if (info == null || info.data == null || info.data.size() == 0) {
            showEmpty();
        } else {
            // A lastUpdateDate of "10:30" shows as "更新时间:10:30".
            tv_refreshTime.setText(String.format("更新时间:%s", info.lastUpdateDate));
            events.clear();
            events.addAll(info.data);
            adapter.notifyDataSetChanged();
            showContent();
        }
    }

    @Override
    public void onLoadFailed(String result) {
        showError();
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        layout_error.setVisibility(View.GONE);
        // The list is made INVISIBLE rather than GONE so it keeps its layout space while loading;
        // a list already GONE from the empty or error state stays GONE.
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
        tvNoDat.setVisibility(View.GONE);
    }

    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        layout_error.setVisibility(View.GONE);
        tvNoDat.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showError() {
        loadingLayout.setVisibility(View.GONE);
        layout_error.setVisibility(View.VISIBLE);
        tvNoDat.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showEmpty() {
        loadingLayout.setVisibility(View.GONE);
        layout_error.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        tvNoDat.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    @OnClick({R2.id.layout_error, R2.id.iv_more, R2.id.iv_tips})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_error) {
            reload();
        } else if (id == R.id.iv_more) {
            // For type 0 the more button opens EmptyActivity hosting FutureContainFragment, with
            // extra "select" set to 1. Otherwise it asks ARouter for AppIProvider and opens home,
            // doing nothing if none is registered.
            if (type == 0) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("select", 1);
                ActivityLauncher.startContextWithFragment(getContext(), FutureContainFragment.class.getName(), intent);
            } else {
                AppIProvider providerR= ARouter.getInstance().navigation(AppIProvider.class);
                if(providerR!=null){
                    providerR.openHome(getActivity());
                }
            }
        } else if (id == R.id.iv_tips) {
            //提示Help框
            showTips();
        }
    }

    /**
     * The popup is built once and reused. It is focusable (last constructor argument), and the
     * transparent background together with setOutsideTouchable lets an outside tap dismiss it.
     * setTouchable(true) lets the popup receive touch events.
     */
    private void showTips() {
        if (tipsPopup == null) {
            View popView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_import_events, null);
            tipsPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            tipsPopup.setBackgroundDrawable(new ColorDrawable(0));
            tipsPopup.setOutsideTouchable(true);
            tipsPopup.setTouchable(true);

            triangleView = popView.findViewById(R.id.up_triangle_view);
        }
        // reset is called before every show, including when the existing popup is reused.
        triangleView.reset();
        // Anchors the popup directly below the tips icon, with no offset.
        tipsPopup.showAsDropDown(ivTips, 0, 0);
    }
}
