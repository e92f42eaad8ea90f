package com.veltarel.future.ui;

import static com.welnolin.futures.ViewTexts.containing;
import static com.welnolin.futures.ViewTexts.find;
import static com.welnolin.futures.ViewTexts.reading;
import static com.welnolin.futures.ViewTexts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alnobex.corechart.charts.CandleStickChart;
import com.veltarel.future.FutureDataApi;
import com.veltarel.future.R;
import com.veltarel.future.cache.FuturesAccountCache;
import com.veltarel.future.net.ServerSelector;
import com.veltarel.future.presenter.LoginPresenter;
import com.veltarel.future.presenter.TradeLoginTest;
import com.veltarel.future.ui.ctp.CTPFutureTradeHomeFragment;
import com.veltarel.future.ui.ctp.CTPFuturesOperatePositionActivity;
import com.veltarel.future.widget.CtpTradePopup;
import com.veltarel.future.widget.ZdTradePopup;
import com.veltarel.userrisk.RiskManager;
import com.veltarel.userrisk.ui.TradeRiskTipWebActivity;
import com.welnolin.futures.main.activity.SplashActivity;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.GkdRangeView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.futures.activities.ZDFuturesMainActivity;
import org.veltarel.finance.trade.widget.ZDFuturesTradeRangeView;
import org.veltarel.tradeservice.base.BaseTradeHomeFragment;

import java.lang.ref.Reference;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.StubServers;

/**
 * On the trade tab after a trade login: an order from the quote page's popup shows in the
 * positions list and a resting one is cancelled from today's orders (ZD; CTP's page lists its
 * position); XJY's first trade page opens the day's bill to confirm, and a bank transfer shows in
 * the transfer history. On ZD's password screens: a change needs the old password and the next
 * login takes the new one. A bank tapped in the account-opening list reaches the opening
 * screen through the risk disclosure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TradeScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<EmptyActivity> tabController;
    private EmptyActivity tab;

    /** Answers still on their way must find no trade page of this test to switch or lay out in the next one. */
    @After
    public void closeTrade() {
        if (tabController != null) {
            tabController.pause().stop().destroy();
        }
    }

    /** Logs in to the channel's account, then opens the trade tab, which shows the account's trade page. */
    private Fragment openTrade(String account, String channel, Class<?> page) throws Exception {
        TradeLoginTest.loginAppUser(app);
        tradeLogin(account, "111111", channel);
        Intent intent = new Intent(app, EmptyActivity.class).putExtra("fragmentName", FuturesTradeFragment.class.getName());
        tabController = Robolectric.buildActivity(EmptyActivity.class, intent).setup();
        tab = tabController.get();
        View root = tab.getWindow().getDecorView();
        FuturesTradeFragment trade = (FuturesTradeFragment) tab.getSupportFragmentManager().getFragments().get(0);
        await(() -> trade.isCurrentFragment(page));
        waitFor(root, v -> v.getId() == R.id.tv_asset_net && v.length() > 0); // the account came in
        return trade.getChildFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** A trade login with password, its risk disclosures already read: the view holds the answer. */
    private TradeLoginTest.RecordingLoginView tradeLogin(String account, String password, String channel) throws Exception {
        FragmentActivity any = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RiskManager.getInstance().recordClickRisk(any, account, "1002", null, null);
        RiskManager.getInstance().recordClickRisk(any, account, null, channel, "1");
        Thread.sleep(500);
        FuturesAccountCache.getInstance(app).saveBinding(account, channel);
        LoginPresenter login = new LoginPresenter(app);
        TradeLoginTest.RecordingLoginView view = new TradeLoginTest.RecordingLoginView();
        login.attachView(view);
        login.loginByChannel(any, account, password, channel, true);
        await(() -> view.account != null || view.result != null);
        Reference.reachabilityFence(view);
        return view;
    }

    /** Buys lots of rebar at price from the quote page's trade popup and confirms the order. */
    private void buy(String price, String lots, boolean zd) throws Exception {
        QuotesBean quote = new QuotesBean();
        quote.code = "rb2605";
        quote.id = quote.qid = "RB2605";
        quote.name = "螺纹钢2605";
        quote.setNowPrice(price);
        if (zd) {
            new ZdTradePopup(tab).show(quote, 0, "");
        } else {
            new CtpTradePopup(tab).show(quote, 0, "", -1);
        }
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        View popup = window.getContentView();
        View form = popup.findViewById(zd ? R.id.zd_position_msg_view : R.id.view_operate_position);
        await(() -> form.getVisibility() == View.VISIBLE); // the contract and the funds came in
        ((GkdRangeView) popup.findViewById(R.id.trv_price)).setInputText(price);
        ((GkdRangeView) popup.findViewById(R.id.trv_count)).setInputText(lots);
        popup.findViewById(R.id.btn_operate).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        if (zd) {
            assertFalse(confirm.findViewById(R.id.btn_look).isShown()); // only the order-success state shows them
        }
        View yes = confirm.findViewById(R.id.btn_yes);
        (yes != null ? yes : confirm.getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        await(() -> !window.isShowing()); // an accepted order closes the popup
        assertFalse(window.isShowing());
    }

    /** Runs the main looper, its clock included, in 50 ms steps (at most 10 s) until done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * waitFor on a page whose lists may hold more rows than fit on screen (accounts keep earlier
     * tests' positions and orders): each step also scrolls every list in the page through its rows.
     * Only a shown view counts, since recycled rows keep hidden texts such as a former "撤销".
     */
    private static TextView waitForRow(View page, Predicate<TextView> text) throws InterruptedException {
        Predicate<TextView> accepts = text.and(View::isShown);
        TextView found = findInLists(page, accepts);
        for (int i = 0; i < 200 && found == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            found = findInLists(page, accepts);
        }
        return found;
    }

    private static TextView findInLists(View view, Predicate<TextView> accepts) {
        TextView found = find(view, accepts);
        if (found == null && view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int row = 0; found == null && row < list.getAdapter().getItemCount(); row++) {
                list.scrollToPosition(row); // laid out at once, as a frame would
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                found = find(list, accepts);
            }
        } else if (found == null && view instanceof ViewGroup) {
            for (int i = 0; found == null && i < ((ViewGroup) view).getChildCount(); i++) {
                found = findInLists(((ViewGroup) view).getChildAt(i), accepts);
            }
        }
        return found;
    }

    /** The next screen the app opened on EmptyActivity (a login may first offer the gesture lock). */
    private Activity started() throws InterruptedException {
        return started(EmptyActivity.class);
    }

    /** The next screen of type the app opened. */
    private <T extends Activity> T started(Class<T> type) throws InterruptedException {
        return Robolectric.buildActivity(type, startedIntent(type)).setup().get();
    }

    /** The intent of the next screen of type the app opened. */
    private Intent startedIntent(Class<? extends Activity> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && type.getName().equals(intent.getComponent().getClassName())) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** A view the user sees: shown and, at least in part, inside the window. */
    private static boolean onScreen(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** A tap on view lands on the nearest view that takes clicks. */
    private static void tap(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The ZD trade password change from its chooser page: the screen's toast. */
    private String changeTradePassword(String old, String now) throws Exception {
        Intent intent = new Intent(app, EmptyActivity.class).putExtra("fragmentName", ZDFutureChooseChangePassFragment.class.getName());
        Activity chooser = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        shadowOf(app).clearNextStartedActivities();
        chooser.findViewById(R.id.fm_trade).performClick();
        Activity change = started();
        ((EditText) change.findViewById(R.id.fm_old_pass).findViewById(R.id.fm_middle_et_input)).setText(old);
        ((EditText) change.findViewById(R.id.fm_new_pass).findViewById(R.id.fm_middle_et_input)).setText(now);
        int toasts = ShadowToast.shownToastCount();
        change.findViewById(R.id.btn_next).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog ended
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The trade page's funds card (net assets, available funds and margin, margin's id told by
     * the channel's page), its 持仓 / 当日委托 tab strip and the pager with the selected list show
     * together, without scrolling.
     */
    private static void assertFundsTabsAndListOnScreen(View page, int marginId) throws InterruptedException {
        View tabs = page.findViewById(R.id.segment_button);
        await(() -> !page.isLayoutRequested()); // laid out with the account's figures
        for (View seen : new View[]{page.findViewById(R.id.tv_asset_net), page.findViewById(R.id.tv_enable_money),
                page.findViewById(marginId), find(tabs, reading("持仓")), find(tabs, reading("当日委托")),
                page.findViewById(R.id.view_pager)}) {
            assertTrue(onScreen(seen));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void zdOrderShowsInPositionsAndRestingOrderIsCancelled() throws Exception {
        ZDFuturesTradeFragment page = (ZDFuturesTradeFragment) openTrade("660001", "zdqh", ZDFuturesTradeFragment.class);
        View tabs = page.getView().findViewById(R.id.segment_button);
        ViewPager pager = page.getView().findViewById(R.id.view_pager);
        await(() -> !page.getView().isLayoutRequested()); // laid out with the account's figures
        for (View seen : new View[]{page.getView().findViewById(R.id.tv_asset_net), page.getView().findViewById(R.id.tv_enable_money),
                page.getView().findViewById(R.id.tv_used_money), find(tabs, reading("持仓")), find(tabs, reading("当日委托")), pager}) {
            assertTrue(onScreen(seen)); // the funds card, the tab strip and the list together
        }
        buy("3300", "2", true);
        buy("2800", "1", true);
        page.refreshData(true);
        assertNotNull(waitForRow(pager.getChildAt(0), reading("螺纹钢2605")));

        tap(find(tabs, reading("当日委托")));
        assertEquals(1, pager.getCurrentItem());
        View today = pager.getChildAt(1);
        // the newest order, the resting one, is the list's first row: without scrolling, its 撤销
        // shows on screen in a row one table line high, not below a column of values
        TextView cancel = waitFor(today, reading("撤销").and(View::isShown));
        View row = cancel;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertTrue(onScreen(cancel));
        assertTrue(row.getHeight() * 8 < tab.getWindow().getDecorView().getHeight());
        cancel.performClick();
        View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        find(dialog, reading("确定")).performClick();
        assertNotNull(waitForRow(today, reading("已撤单")));
    }

    @Test
    public void zdTradePasswordChangeNeedsOldPasswordAndNextLoginTakesNewOne() throws Exception {
        TradeLoginTest.loginAppUser(app);
        assertEquals("660001", tradeLogin("660001", "111111", "zdqh").account);
        assertEquals("原密码错误", changeTradePassword("000000", "333333"));
        assertEquals("修改成功", changeTradePassword("111111", "333333"));
        assertEquals("资金账号或密码错误", tradeLogin("660001", "111111", "zdqh").result);
        assertEquals("660001", tradeLogin("660001", "333333", "zdqh").account);
        assertEquals("修改成功", changeTradePassword("333333", "111111")); // the password the other tests log in with
    }

    @Test
    public void bankTapOpensAccountOpeningWhichShowsThePlatformsAnswer() throws Exception {
        TradeLoginTest.loginAppUser(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, EmptyActivity.class).putExtra("fragmentName", ZDChooseChannelFragment.class.getName());
        View banks = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get().getWindow().getDecorView();
        shadowOf(app).clearNextStartedActivities();
        tap(waitFor(banks, reading("工商银行")));

        started(TradeRiskTipWebActivity.class).findViewById(R.id.btn_risk_agree).performClick();
        assertNotNull(startedIntent(SplashActivity.class)); // a PAGE link goes through the start screen, which opens it
        ZDFuturesMainActivity opening = Robolectric.buildActivity(ZDFuturesMainActivity.class, SplashActivity.srcIntent).setup().get();
        assertEquals("ICBC", opening.getIntent().getStringExtra(ZDFuturesMainActivity.BANK_CODE));
        // the broker platform's answer can't be had here (the SDK stand-in): the app says so and closes
        await(() -> "获取访问地址失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取访问地址失败", ShadowToast.getTextOfLatestToast());
        assertTrue(opening.isFinishing());
        // the answer came on a pool thread, which is free again once the page has closed
        BooleanSupplier threadFree = () -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(ZDFuturesMainActivity.class.getName() + "$"));
        await(threadFree);
        assertTrue(threadFree.getAsBoolean());
    }

    @Test
    public void bankTapWhosePermissionDialogIsInterruptedShowsTheDeniedTips() throws Exception {
        TradeLoginTest.loginAppUser(app);
        Intent intent = new Intent(app, EmptyActivity.class).putExtra("fragmentName", ZDChooseChannelFragment.class.getName());
        FragmentActivity banks = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        tap(waitFor(banks.getWindow().getDecorView(), reading("工商银行")));
        // the system's permission dialog was interrupted: it answers with empty arrays
        banks.getSupportFragmentManager().findFragmentByTag("org.veltarel.permission")
                .onRequestPermissionsResult(0x2A, new String[0], new int[0]);
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(tips); // not the risk page, which needs the storage permission
        assertNotNull(find(tips.getWindow().getDecorView(), reading("去设置")));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void xjyBillIsConfirmedAfterLoginAndTransferShowsInHistory() throws Exception {
        shadowOf(app).clearNextStartedActivities();
        Fragment page = openTrade("880001", "xjyqh", XJYFuturesTradeFragment.class);
        Activity bill = started();
        View billRoot = bill.getWindow().getDecorView();
        assertNotNull(waitFor(billRoot, containing("客户号: 880001")));
        billRoot.findViewById(R.id.btn_confirm).performClick();
        await(bill::isFinishing);
        assertTrue(bill.isFinishing());

        // back on the trade page: the funds card, the tab strip and the list together
        assertFundsTabsAndListOnScreen(page.getView(), R.id.tv_used_money);

        shadowOf(app).clearNextStartedActivities();
        page.getView().findViewById(R.id.tv_transfer).performClick();
        View fundPassword = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) fundPassword.findViewById(R.id.et_fund_pwd)).setText("222222");
        fundPassword.findViewById(R.id.dl_btn_bottom_ok).performClick();
        Activity transfer = started();
        ViewPager pages = transfer.findViewById(R.id.pager);
        View in = waitFor(pages, reading("转入金额")); // the transfer-in page, once the bank accounts came in
        while (in.getParent() != pages) {
            in = (View) in.getParent();
        }
        ((EditText) in.findViewById(R.id.et_input_money)).setText("1000");
        ((EditText) in.findViewById(R.id.fm_bank_pw).findViewById(R.id.fm_middle_et_input)).setText("123456");
        in.findViewById(R.id.btn_submit).performClick();
        await(() -> "转账申请提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("转账申请提交成功！", ShadowToast.getTextOfLatestToast());

        transfer.findViewById(R.id.public_tb_tv_right).performClick();
        View history = started().getWindow().getDecorView();
        assertNotNull(waitFor(history, reading("银行转期货")));
        assertNotNull(find(history, reading("1000.00")));
    }

    /**
     * The position's row opens its operate screen: the book's 卖出/买入 prices, the time-share and
     * the trade records show, and the tab strips switch their pages.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void ctpOrderShowsInPositions() throws Exception {
        TradeLoginTest.loginAppUser(app);
        AppSettingsCache.getInstance(app).setCtpConfigUrl(StubServers.httpBase() + "/broker/futures.json");
        FuturesAccountCache.getInstance(app).saveBinding("990001", "ctp");
        FutureDataApi.fetchCtpConfig();
        await(() -> StubServers.tradeTcp().equals(ServerSelector.getInstance().getAddress()));
        BaseTradeHomeFragment page = (BaseTradeHomeFragment) openTrade("990001", "ctp", CTPFutureTradeHomeFragment.class);
        buy("3300", "2", false);
        page.loadData();
        ViewPager pager = page.getView().findViewById(R.id.view_pager);
        View row = waitForRow(pager.getChildAt(0), containing("螺纹钢"));
        assertNotNull(row);
        assertFundsTabsAndListOnScreen(page.getView(), R.id.tv_marin_money);
        assertTrue(onScreen(row)); // the position's row under the tabs, without scrolling
        GKDTabLayout tabs = page.getView().findViewById(R.id.segment_button);
        tabs.getTabAt(1).view.performClick();
        assertEquals(1, pager.getCurrentItem()); // 当日委托

        // the row's 平仓 opens the operate-position screen on that position
        shadowOf(app).clearNextStartedActivities();
        while (row.findViewById(R.id.bt_close_position) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.bt_close_position).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CTPFuturesOperatePositionActivity.class.getName(), next.getComponent().getClassName());
        Activity operate = Robolectric.buildActivity(CTPFuturesOperatePositionActivity.class, next).setup().get();
        View root = operate.getWindow().getDecorView();
        TextView sell = root.findViewById(R.id.tradePriceView_sell1).findViewById(R.id.tv_price);
        TextView buy = root.findViewById(R.id.tradePriceView_buy1).findViewById(R.id.tv_price);
        CandleStickChart chart = root.findViewById(R.id.candle_stick_chart);
        await(() -> sell.length() > 0 && chart.getData() != null);
        int now = Integer.parseInt(((TextView) root.findViewById(R.id.tv_new)).getText().toString());
        assertEquals(now + 1, Integer.parseInt(sell.getText().toString())); // the book's 卖1, a tick above
        assertEquals(now - 1, Integer.parseInt(buy.getText().toString()));
        assertNotNull(chart.getData()); // the time-share is drawn
        assertTrue(chart.getGlobalVisibleRect(new Rect()));
        assertNotNull(waitFor(root.findViewById(R.id.rv_trade_record), v -> v.getId() == R.id.tv_record_time && v.isShown()));
        ((GKDTabLayout) root.findViewById(R.id.trade_segment_button)).getTabAt(2).view.performClick();
        assertEquals(2, ((ViewPager) root.findViewById(R.id.pager)).getCurrentItem()); // 反手
    }

    /** A trade-tab page switch replaces the page: nothing piles up on the tab's back stack. */
    @Test
    public void tradeTabSwitchAddsNoBackStackEntry() throws Exception {
        Intent intent = new Intent(app, EmptyActivity.class).putExtra("fragmentName", FuturesTradeFragment.class.getName());
        tabController = Robolectric.buildActivity(EmptyActivity.class, intent).setup();
        FuturesTradeFragment trade = (FuturesTradeFragment) tabController.get().getSupportFragmentManager().getFragments().get(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, trade.getChildFragmentManager().getBackStackEntryCount());
    }

    /**
     * ZD's today-trades list shows the clear-state row (a 801 answer), then the next answer
     * replaces it: the list lays out both without failing.
     */
    @Test
    public void zdTodayTradesClearStateRowIsReplacedByTheNextAnswer() throws Exception {
        Intent intent = new Intent(app, EmptyActivity.class).putExtra("fragmentName", ZDFuturesQueryTodaySuccessFragment.class.getName());
        FragmentActivity screen = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
        ZDFuturesQueryTodaySuccessFragment page = (ZDFuturesQueryTodaySuccessFragment) screen.getSupportFragmentManager().getFragments().get(0);
        View root = screen.getWindow().getDecorView();
        page.hideRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onScreen(root.findViewById(R.id.ll_clear_status)));
        page.showPasswordDialog(); // an empty first page
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onScreen(root.findViewById(R.id.no_data)));
    }

    /** ZD's bank transfer amount keeps two decimals: a third one goes, wherever it was typed. */
    @Test
    public void zdTransferAmountDropsTheThirdDecimalTyped() throws Exception {
        Intent intent = new Intent(app, EmptyActivity.class).putExtra("fragmentName", ZDFuturesTransferBankToMarketFragment.class.getName());
        EditText amount = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get().findViewById(R.id.et_input_money);
        amount.setText("12.34");
        amount.getText().insert(4, "5"); // typed after "12.3"
        assertEquals("12.34", amount.getText().toString());
        amount.setText(".123"); // pasted into the field
        assertEquals("0.12", amount.getText().toString());
    }

    /** A dot put before the digits of ZD's transfer amount reads as "0." and keeps two decimals. */
    @Test
    public void zdTransferAmountWithDotPutBeforeItsDigitsKeepsTwoDecimals() throws Exception {
        Intent intent = new Intent(app, EmptyActivity.class).putExtra("fragmentName", ZDFuturesTransferBankToMarketFragment.class.getName());
        EditText amount = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get().findViewById(R.id.et_input_money);
        amount.setText("123");
        amount.getText().insert(0, ".");
        assertEquals("0.12", amount.getText().toString());
    }

    /** A price box full of decimals takes the digit typed over a selected decimal. */
    @Test
    public void zdRangeInputReplacesASelectedDecimal() throws Exception {
        ZDFuturesTradeRangeView range = new ZDFuturesTradeRangeView(Robolectric.buildActivity(Activity.class).setup().get());
        range.setDigits(2);
        range.setInputText("12.34");
        ((EditText) range.findViewById(R.id.m_trade_et_input)).getText().replace(4, 5, "5"); // "4" selected, "5" typed
        assertEquals("12.35", range.getInputText());
    }

    /** A bank script the server doesn't have (an error answer) leaves the cached script as it was. */
    @Test
    public void accountOpeningKeepsTheCachedBankScriptWhenTheServerHasNone() throws Exception {
        AppSettingsCache.getInstance(app).setValue("ICBC", "cached();");
        Intent intent = new Intent(app, ZDFuturesMainActivity.class).putExtra(ZDFuturesMainActivity.BANK_CODE, "ICBC");
        ZDFuturesMainActivity opening = Robolectric.buildActivity(ZDFuturesMainActivity.class, intent).setup().get();
        await(opening::isFinishing);
        assertEquals("cached();", AppSettingsCache.getInstance(app).getValue("ICBC"));
    }
}
