/*
 * Hosts the futures market page as a pull-to-refresh container of seven child fragments. On the
 * first resume it fills the layout's containers with those children in one transaction and
 * installs the refresh listener. Each pull then asks every child that implements Refreshable to
 * refresh and closes the indicator half a second later. The search and service icons are wired to
 * onClick by the binding class and open a settings screen or a web page through routers.
 */
package com.veltarel.futurehome.ui.home;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.BaseView;
import com.welnolin.finance.mvp.MarketPresenter;
import com.veltarel.futurehome.R;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.RouterHelper;
import org.veltarel.finance.arouter.ARouterHelper;
import org.veltarel.finance.arouter.app.AppIProvider;
import org.veltarel.finance.arouter.calendar.CalendarIProvider;
import org.veltarel.finance.common.inter.Refreshable;
import org.veltarel.finance.view.pullable.PullRefreshLayout;

/**
 * 期货行情页
 */
public class FutureMarketFragment extends BaseFragment implements BaseView {

    /**
     * Found in initView; onResume relies on that having run before it sets the listener.
     */
    PullRefreshLayout refreshLayout;

    /**
     * Also serves as the first-resume flag: while it is non-empty, later resumes neither add
     * children again nor reset the listener.
     */
    private List<Fragment> childFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.future_market_fragment;
    }

    @Override
    protected void initView() {
        refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.pull_scroll_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (childFragments.size() == 0) {
            initChildFragments();
            refreshLayout.setOnRefreshListener(new PullRefreshLayout.RefreshListener() {
                @Override
                public void onRefresh(final PullRefreshLayout layout) {
                    reloadChildren();
                    // The indicator closes on a fixed 500 ms timer, independent of when the child
                    // refreshes finish.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With layout non-null this reduces to: the fragment is still attached
                            // to an activity that is not finishing, so a timer that outlives the
                            // page does not touch the layout.
                            if (getActivity() != null && (!getActivity().isFinishing() || layout == null)) {
                                if (layout != null) {
                                    layout.finishRefresh(0);
                                }
                            }
                        }
                    }, 500);
                }
            });
        }
    }

    /**
     * Every child goes into its own container in a single committed transaction, and the list
     * order here is the order reloadChildren refreshes them in; the events child comes from the
     * calendar provider rather than being created directly.
     */
    private void initChildFragments() {
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        FutureQuickEntranceFragment f1 = new FutureQuickEntranceFragment();
        childFragments.add(f1);
        t.replace(R.id.fl_quick_entrance, f1);

        MainRiseAndFallFragment f2 = new MainRiseAndFallFragment();
        childFragments.add(f2);
        t.replace(R.id.fl_main_rise_and_fall, f2);

        CapitalFlowFragment f3 = new CapitalFlowFragment();
        childFragments.add(f3);
        t.replace(R.id.fl_capital_flow, f3);


        FutureRealTimeTrackingCardFragment f4 = new FutureRealTimeTrackingCardFragment();
        childFragments.add(f4);
        t.replace(R.id.fl_real_time_tracking, f4);

        Fragment f5 = ARouterHelper.getProvider(CalendarIProvider.class).getCalendarFragment();
        childFragments.add(f5);
        t.replace(R.id.fl_import_events, f5);

        BuyAndSellRatioCardFragment f6 = new BuyAndSellRatioCardFragment();
        childFragments.add(f6);
        t.replace(R.id.fl_main_percent, f6);

        HotQuotesFragment f7 = new HotQuotesFragment();
        childFragments.add(f7);
        t.replace(R.id.fl_hot_quotes, f7);
        t.commit();
    }

    public void reloadChildren() {
        // Children not implementing Refreshable are skipped, so a new child refreshes on pull only
        // if it implements that interface.
        for (Fragment fragment : childFragments) {
            if (fragment instanceof Refreshable) {
                ((Refreshable) fragment).refresh();
            }
        }
    }

    @OnClick({R.id.iv_quotes_search, R.id.iv_quotes_service})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_quotes_service) {
            // The service icon opens the routed activity with url and title extras; the title
            // comes from string resources.
            Intent serviceIntent = new Intent(getActivity(), (Class<?>) RouterHelper.getInstance().getRouteClass(100663297));
            serviceIntent.putExtra("url", "https://activity.finance-app.example/s/goQQ/index.html?accessToken=&mark=circle");
            serviceIntent.putExtra("title", getResources().getString(R.string.tr_kefu));
            startActivity(serviceIntent);
        } else if (id == R.id.iv_quotes_search) {
            // The search icon opens settings through the app provider and does nothing when no
            // provider is found.
            AppIProvider sh = ARouter.getInstance().navigation(AppIProvider.class);
            if (sh != null){
                sh.openSettings(getActivity());
            }
        }
    }

    public BasePresenter providePresenter() {
        return createPresenter();
    }

    @Override
    protected BaseView createMvpView() {
        return this;
    }

    /**
     * Uses the application context; the fragment must be attached when this is called, since
     * getActivity() is dereferenced.
     */
    public MarketPresenter createPresenter(){
        return new MarketPresenter<>(getActivity().getApplicationContext());
    }
}
