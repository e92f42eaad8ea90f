/*
 * Hosts four tab screens (quotes, news, trade, mine) in one container, creating each child
 * fragment on first use and switching by hiding the visible child and then showing or adding the
 * target in one child transaction. Taps on the tab containers, and performClick calls made while
 * routing events, all go through onClick. onClick picks the show method, which marks the matching
 * index in the parallel icon and text arrays and calls switchFragment. currentFragment and
 * addedFragmentNames are the shared state that decide whether a child is shown or added. While its
 * view exists the fragment is subscribed to the default EventBus, which drives the new-news badge
 * and TradeRequestParams routing.
 */
package com.welnolin.futures.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.main.activity.MainActivity;
import com.welnolin.futures.main.presenter.AppPresenter;
import com.welnolin.futures.main.view.MainView;
import com.welnolin.futures.mine.fragment.MineFragment;
import com.welnolin.futures.news.event.NewNewsEvent;
import com.welnolin.futures.news.event.ScrollToTopEvent;
import com.welnolin.futures.news.event.NewsReadEvent;
import com.welnolin.futures.news.fragment.NewsFragment;
import com.welnolin.futures.quotes.fragment.AllQuotesFragment;
import com.veltarel.future.ui.FuturesTradeFragment;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

import org.ellalix.log.Logger;
import org.ellalix.utils.AppUtils;
import org.veltarel.finance.trade.bean.TradeRequestParams;

public class MainFragment extends BaseFragment implements View.OnClickListener, MainView {

	/**
	 * These view fields are filled by MainFragment_ViewBinding and set back to null by its unbind.
	 */
	@BindView(R.id.tv_new_news)
	TextView tvNews;
	@BindView(R.id.cl_quotes)
	ViewGroup mClQuotes;
	@BindView(R.id.cl_news)
	ViewGroup mClNews;
	@BindView(R.id.cl_trade)
	ViewGroup mClTrade;
	@BindView(R.id.cl_mine)
	ViewGroup mClMine;


	/**
	 * Each child is created on the first visit to its tab and then reused, so its state survives
	 * tab switches.
	 */
	private AllQuotesFragment quotesFragment;
	private NewsFragment newsFragment;
	private FuturesTradeFragment tradeFragment;
	private MineFragment mineFragment;

	/**
	 * Holds the class names of children already added to the container; switchFragment shows a
	 * child only when it is both added and listed here, and otherwise adds it.
	 */
	private Set<String> addedFragmentNames = new HashSet<>();
	/**
	 * The child that is visible now; null until the first switch, and compared by identity so that
	 * selecting the current tab again does nothing.
	 */
	private Fragment currentFragment;

	/**
	 * Time of the previous news-tab tap made while news was already visible, used for double-tap
	 * detection.
	 */
	private long lastNewsClickTime = 0;

	@Override
	public Presenter createPresenter() {
		return newPresenter();
	}

	public AppPresenter newPresenter() {
		return new AppPresenter(getActivity().getApplicationContext());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registration is guarded because onCreateView registers too, and greenrobot EventBus
		// throws when the same subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void initView() {
		bindClickListeners();

		findTabViews();

		// Makes quotes the starting tab by calling the show path directly rather than through
		// onClick.
		onQuotesTabClick();

		((AppPresenter) presenter).register();

		((AppPresenter) presenter).uploadDeviceId();

		((AppPresenter) presenter).loadTradePlatforms();

		//⬇查看推送id---start
		Logger.debug("push---->极光:\t" + JPushInterface.getRegistrationID(getActivity().getApplicationContext()));
		Logger.debug("push---->小米:\t" + com.xiaomi.mipush.sdk.b_2.k(getActivity().getApplicationContext()));
		//⬆查看推送id--- end
	}

	/**
	 * These listeners send taps to onClick, the same target the ButterKnife binding uses.
	 */
	private void bindClickListeners() {
		mClQuotes.setOnClickListener(this);
		mClNews.setOnClickListener(this);
		mClTrade.setOnClickListener(this);
		mClMine.setOnClickListener(this);
	}

	/**
	 * The index order is fixed: 0 quotes, 1 news, 2 trade, 3 mine. TradeRequestParams.accountKind uses the
	 * same numbering.
	 */
	private final ImageView[] tabIcons = new ImageView[4];
	/**
	 * Parallel to tabIcons, using the same index for each tab.
	 */
	private final TextView[] tabTexts = new TextView[4];

	/**
	 * selectTab touches every slot of both arrays, so this must run before the first tab is
	 * selected.
	 */
	private void findTabViews() {
		tabIcons[0] = rootView.findViewById(R.id.iv_tab_item_quotes);
		tabIcons[1] = rootView.findViewById(R.id.iv_tab_item_news);
		tabIcons[2] = rootView.findViewById(R.id.iv_tab_item_trade);
		tabIcons[3] = rootView.findViewById(R.id.iv_tab_item_mine);

		tabTexts[0] = rootView.findViewById(R.id.tv_tab_item_quotes);
		tabTexts[1] = rootView.findViewById(R.id.tv_tab_item_news);
		tabTexts[2] = rootView.findViewById(R.id.tv_tab_item_trade);
		tabTexts[3] = rootView.findViewById(R.id.tv_tab_item_mine);
	}

	/**
	 * Indexes outside 0 to 3 are ignored; otherwise exactly one slot of each array is selected,
	 * e.g. index 2 selects trade and clears 0, 1 and 3.
	 */
	private void selectTab(int index) {
		if (index >= 0 && index < 4) {
			for (int i = 0; i < 4; i++) {
				tabIcons[i].setSelected(i == index);
				tabTexts[i].setSelected(i == index);
			}
		}
	}

	@Override
	@OnClick({R.id.cl_quotes, R.id.cl_news, R.id.cl_trade, R.id.cl_mine})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cl_quotes:
				onQuotesTabClick();
				break;
			// onNewsTabClick runs before showNewsFragment, so a tap that arrives from another tab
			// is not timed, because news is not yet the current fragment at that point.
			case R.id.cl_news:
				//双击新闻刷新
				onNewsTabClick();
				showNewsFragment();
				break;
			case R.id.cl_trade:
				showTradeFragment();
				break;
			case R.id.cl_mine:
				showMineFragment();
				break;
			default:
				break;
		}
	}

	private void onNewsTabClick() {
		// Only taps made while news is already showing are timed; switching into news leaves
		// lastNewsClickTime unchanged.
		if (!isCurrentFragment(NewsFragment.class)) {
			return;
		}
		// For example, taps at 1000 ms and 1250 ms post ScrollToTopEvent (a gap of 250, which
		// is within 300). Taps at 1000 ms and 1400 ms do not.
		final long currentTime = System.currentTimeMillis();
		/*双击刷新*/
		if (currentTime - lastNewsClickTime <= 300
		) {
			Logger.debug("NewsClick::", "news double click");
			EventBus.getDefault().post(new ScrollToTopEvent());
		}
		// The time is updated on every timed tap, so three taps 200 ms apart post ScrollToTopEvent
		// twice (gaps 200 and 200).
		lastNewsClickTime = currentTime;

	}

	/**
	 * Each show method creates its child if needed, highlights its tab index, and then switches;
	 * calling it again for the tab that is already current only reapplies the highlight.
	 */
	private void onQuotesTabClick() {
		if (quotesFragment == null) {
			quotesFragment = new AllQuotesFragment();
		}
		selectTab(0);
		switchFragment(quotesFragment);
	}

	private void showNewsFragment() {
		if (newsFragment == null) {
			newsFragment = new NewsFragment();
		}
		selectTab(1);
		switchFragment(newsFragment);
	}

	private void showTradeFragment() {
		if (tradeFragment == null) {
			tradeFragment = new FuturesTradeFragment();
		}
		selectTab(2);
		switchFragment(tradeFragment);
	}

	private void showMineFragment() {
		if (mineFragment == null) {
			mineFragment = new MineFragment();
		}
		selectTab(3);
		switchFragment(mineFragment);
	}

	/**
	 * Null targets and the already current child are ignored. commitAllowingStateLoss lets a
	 * switch go through even after the host has saved its state, as can happen when it is
	 * triggered from an event; such a switch is not kept in the saved state.
	 */
	private void switchFragment(final Fragment f) {
		if (currentFragment == f || f == null) {
			return;
		}
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		if (f.isAdded() && addedFragmentNames.contains(f.getClass().getName())) {
			transaction.show(f);
		} else {
			// Each add is pushed on the child back stack with no name and tagged in fl_content
			// with the class's simple name.
			transaction.addToBackStack(null);
			transaction.add(R.id.fl_content, f, f.getClass().getSimpleName());
			addedFragmentNames.add(f.getClass().getName());
		}
		transaction.commitAllowingStateLoss();

		// Set right after commit, which runs later, so currentFragment can be ahead of the
		// fragment manager's state until the transaction executes.
		currentFragment = f;
		Logger.debug("MainFragment::", "currentFragment:\t" + currentFragment.getClass().getSimpleName());
	}

	/**
	 * Requires an exact class match, so subclasses do not count; returns false if either the
	 * argument or currentFragment is null.
	 */
	public boolean isCurrentFragment(Class<?> clazz) {
		boolean isCurrent = false;
		if (clazz != null && currentFragment != null) {
			isCurrent = (currentFragment.getClass() == clazz);
			Logger.debug("MainFragment::", "isCurrentFragment::", isCurrent, "current:\t" + currentFragment.getClass().getSimpleName(), "target:\t" + clazz.getSimpleName());
		}
		return isCurrent;
	}

	@Override
	public void goToMain() {
		getActivity().finish();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registering here as well lets events posted before onViewCreated reach this fragment;
		// onDestroyView undoes registration from either place.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {

		// After this, events are no longer delivered to this fragment, so the handlers below do
		// not run once the view is destroyed.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroyView();
	}

	/**
	 * Called on the posting thread; it shows the new-news badge.
	 */
	public void onEvent(final NewNewsEvent event) {
		tvNews.setVisibility(View.VISIBLE);
	}

	public void onEvent(final NewsReadEvent event) {
		if (event != null) {
			tvNews.setVisibility(View.GONE);
		}
	}

	/**
	 * Delivered on the main thread because it clicks views. When another activity is on top (a
	 * non-empty name that differs from MainActivity) and a context is supplied, MainActivity is
	 * started first. The tab is then chosen by accountKind through performClick, which goes
	 * through onClick; values outside 0 to 3 do nothing.
	 */
	public void onEventMainThread(final TradeRequestParams params) {
		if (params == null) return;
		String className = AppUtils.getTopActivityName(getActivity());
		if (!TextUtils.isEmpty(className) && !TextUtils.equals(MainActivity.class.getName(), className)) {
			if (params.context != null) {
				Intent intent = new Intent(params.context, MainActivity.class);
				startActivity(intent);
			}
		}
		if (params.accountKind == 0) {
			mClQuotes.performClick();
		} else if (params.accountKind == 1) {
			mClNews.performClick();
		} else if (params.accountKind == 2) {
			// Kind 2 passes params.account as the trade type and params.tradeToken as the
			// selection.
			jumpToTrade("trade_pos", params.account, params.tradeToken);
		} else if (params.accountKind == 3) {
			mClMine.performClick();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_main;
	}

	@Override
	protected MvpView createMvpView() {
		return this;
	}

	/**
	 * True only when the trade tab is current and that fragment reports itself active.
	 */
	public boolean isTradeFragmentActive() {
		if (currentFragment instanceof FuturesTradeFragment) {
			return ((FuturesTradeFragment) currentFragment).isActive();
		}
		return false;
	}

	/**
	 * Only the "trade_pos" key does anything. A trade fragment that does not exist yet receives
	 * the values as arguments before it is added; an existing one receives them through
	 * updateTrade. The click then shows the fragment through onClick.
	 */
	private void jumpToTrade(String trade, String tradeType, String selected) {

		Logger.debug("jumpTrade:--Main--:", "tradeType:\t" + tradeType, "selected:\t" + selected);
		if (TextUtils.equals(trade, "trade_pos")) {
			if (tradeFragment == null) {
				tradeFragment = new FuturesTradeFragment();
				Bundle bundle = new Bundle();
				bundle.putString("trade_type", tradeType);
				bundle.putString("selected", selected);
				tradeFragment.setArguments(bundle);
			} else {
				tradeFragment.updateTrade(tradeType, selected);
			}
			mClTrade.performClick();
		}
	}
}
