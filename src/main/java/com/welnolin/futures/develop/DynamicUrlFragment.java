/*
 * Developer screen that reads, edits and persists the app's server addresses at runtime. It shows
 * twelve addresses as rows built from two parallel lists filled from static fields of ServerUrls,
 * ApiUrlConfig and SocketAddressConfig. Three buttons overwrite most base addresses with a test or
 * release preset, and tapping a row opens an input dialog to type a value or pick that row's
 * preset. Each edit path writes the static fields first; syncUrlsToPrefs then copies them into
 * AppSettingsCache, applyDerivedUrls rebuilds endpoint URLs from the new bases, and refreshList
 * redraws the rows. Row position must match the case order in loadUrlLists, saveUrl, applyTestUrls
 * and applyDefaultUrls.
 */
package com.welnolin.futures.develop;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.push.PushTagManager;
import com.veltarel.future.net.ApiUrlConfig;
import com.veltarel.future.net.SocketAddressConfig;
import com.veltarel.tcpservice.appTips.AppTipsClient;
import com.veltarel.tcpservice.quotes.QuotesClient;
import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.util.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//主动态切换环境
public class DynamicUrlFragment extends BaseFragment implements MvpView {
    /**
     * The three button fields and lv_url are assigned by DynamicUrlFragment_ViewBinding when the
     * view is bound, and set back to null on unbind.
     */
    @BindView(R.id.btn_change_to_test)
    Button mBtnChangeToTest;
    @BindView(R.id.btn_change_to_release)
    Button mBtnChangeToRelease;
    @BindView(R.id.btn_reset)
    Button mBtnReset;
    @BindView(R.id.lv_url)
    ListView lv_url;
    /**
     * Settings cache fetched in initView; the button handlers pass it to the switch methods, so it
     * is null until initView has run.
     */
    private AppSettingsCache urlPrefs;

    /**
     * Row data for the SimpleAdapter, with one map per address keyed by url_name and url; it is
     * cleared and rebuilt on every refresh.
     */
    private List<Map<String, String>> urlItems = new ArrayList<>();
    /**
     * Parallel lists: index i of urlNames labels index i of urlValues, and i + 1 selects the case
     * in saveUrl, applyTestUrls and applyDefaultUrls. Both lists are created lazily and refilled
     * by loadUrlLists.
     */
    private List<String> urlNames;
    private List<String> urlValues;

    @Override
    protected MvpView createMvpView() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Builds the presenter around the application context rather than the hosting activity;
     * getActivity() must be non-null here, so this works only while the fragment is attached.
     */
    public BasePresenter buildPresenter() {
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic_url;
    }

    @Override
    protected void initView() {
        // The cache is fetched first because the button handlers pass urlPrefs on, and the row
        // click listener is attached before the first refreshList so rows respond as soon as they
        // are shown.
        urlPrefs = AppSettingsCache.getInstance(getActivity().getApplicationContext());
        bindListClicks();
        refreshList();
    }

    /**
     * One handler serves all four buttons; DynamicUrlFragment_ViewBinding wires it through
     * debouncing click listeners.
     */
    @OnClick({ R.id.btn_change_to_test, R.id.btn_change_to_release, R.id.btn_reset, R.id.btn_other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_change_to_test:
                // switchToTest already syncs prefs and rebuilds derived URLs. The quote socket
                // address is set afterwards here and pushed to QuotesClient directly, since
                // syncUrlsToPrefs does not store quoteIpAddress. refreshList comes last so the
                // rows show the final values.
                switchToTest(urlPrefs);
                ToastUtils.showToast(getActivity(), "服务器已经切换至测试地址");
                ServerUrls.quoteIpAddress = "192.168.1.20:1235";
                QuotesClient.setServerAddress(getActivity().getApplicationContext(),
                        ServerUrls.quoteIpAddress);
                refreshList();
                break;
            case R.id.btn_change_to_release:
                switchToRelease(urlPrefs);
                ToastUtils.showToast(getActivity(), "服务器已经切换至发布地址");
                ServerUrls.quoteIpAddress = "203.0.113.10:1235";
                QuotesClient.setServerAddress(getActivity().getApplicationContext(),
                        ServerUrls.quoteIpAddress);
                refreshList();
                break;
            case R.id.btn_reset:
                // Reset writes the same base values as the release switch, including the quote
                // address set just below.
                resetToPackaged(urlPrefs);
                ToastUtils.showToast(getActivity(), "服务器已经重置为打包地址");
                ServerUrls.quoteIpAddress = "203.0.113.10:1235";
                QuotesClient.setServerAddress(getActivity().getApplicationContext(),
                        ServerUrls.quoteIpAddress);
                refreshList();
                break;
            case  R.id.btn_other:
                // Calls PushTagManager.sendTypeTwo with a fixed user string; no address change or
                // list refresh follows.
                PushTagManager.sendTypeTwo(getActivity().getApplicationContext(), "testuser");
                break;
        }
    }

    /**
     * Refills the label and value lists in place, reusing existing list objects. Values are read
     * from the static fields at call time, so the rows reflect whatever the last edit wrote. The
     * order here fixes each row's position: for example, the quote TCP address is the ninth entry
     * at index 8, which saveUrl handles as case 9.
     */
    private void loadUrlLists(){
        if (urlNames == null){
            urlNames = new ArrayList<>();
        } else {
            urlNames.clear();
        }
        urlNames.add("贵金属服务器地址");
        urlNames.add("报价服务器地址");
        urlNames.add("基础用户服务器地址");
        urlNames.add("广告服务器地址");
        urlNames.add("消息服务器地址");
        urlNames.add("聚类搜索服务器地址");
        urlNames.add("k线服务器地址");
        urlNames.add("甲期货交易服务器地址");
        urlNames.add("报价TCP地址");
        urlNames.add("红点TCP地址");
        urlNames.add("期货主服务器地址");
        urlNames.add("乙期货交易服务器地址");

        if (urlValues == null){
            urlValues = new ArrayList<>();
        } else {
            urlValues.clear();
        }
        urlValues.add(ServerUrls.jinBaseUrl);
        urlValues.add(ServerUrls.apiGwBaseUrl);
        urlValues.add(ServerUrls.ajinBaseUrl);
        urlValues.add(ServerUrls.advBaseUrl);
        urlValues.add(ServerUrls.cmsgBaseUrl);
        urlValues.add(ServerUrls.searchBaseUrl);
        urlValues.add(ServerUrls.kBaseUrl);
        urlValues.add(ApiUrlConfig.baseUrl);
        urlValues.add(ServerUrls.quoteIpAddress);
        urlValues.add(ServerUrls.backupIpAddress);
        urlValues.add(ServerUrls.futureBaseUrl);
        // The last row shows the trade socket host, which is matched by case 12 in the setters.
        urlValues.add(SocketAddressConfig.socketHost);
    }

    /**
     * Rebuilds the whole list by clearing urlItems, reloading both lists and wrapping each label
     * and value pair in a map. The loop runs over urlNames, so urlValues must have at least as
     * many entries; both hold twelve.
     */
    private void refreshList(){
        urlItems.clear();
        loadUrlLists();
        for (int i = 0 ; i < urlNames.size() ; i ++){
            Map<String, String> item = new HashMap<>();
            item.put("url_name", urlNames.get(i));
            item.put("url", urlValues.get(i));
            urlItems.add(item);
        }
        // The key array must match the map keys above. The view ids map url_name to tv_url_name
        // and url to tv_url in item_dynamic_url.
        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(),
                urlItems,
                R.layout.item_dynamic_url,
                new String[]{"url_name", "url"},
                new int[]{R.id.tv_url_name, R.id.tv_url});
        lv_url.setAdapter(simpleAdapter);
    }

    /**
     * Each row tap opens an input dialog titled with the row label and prefilled with its current
     * value. The position is captured as final so all three dialog callbacks act on the tapped
     * row.
     */
    private void bindListClicks(){
        lv_url.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The show call takes the title, the initial text, four button labels and then the
                // listeners: a confirm listener that receives the typed text, a null slot, and two
                // click listeners that apply the row's test and release presets.
                final View dialogView = DialogFactory.createInputDialog(
                        getActivity())
                        .show(urlNames.get(position),
                                urlValues.get(position),
                                "设置",
                                "取消",
                                "测试地址",
                                "正式地址",
                                new DialogFactory.InputConfirmListener() {
                            @Override
                            public void onConfirm(View v, AlertDialog dialog, String input) {
                                // saveUrl must run before refreshList so the row shows the new
                                // value. Derived URLs are rebuilt after the prefs sync and before
                                // the dialog closes. The typed text is stored exactly as given,
                                // with no format check.
                                saveUrl(position, input);
                                refreshList();
                                ToastUtils.showToast(getActivity(),
                                        "设置" + urlNames.get(position) + "成功");
                                syncUrlsToPrefs();
                                applyDerivedUrls();
                                dialog.dismiss();
                            }
                        }, null, new DialogFactory.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                // applyTestUrls has no case 10, so on the tenth row this path
                                // leaves the value unchanged but still syncs and rebuilds.
                                applyTestUrls(position);
                                refreshList();
                                syncUrlsToPrefs();
                                ToastUtils.showToast(getActivity(), "设置" + urlNames.get(position) + "为测试地址成功");
                                applyDerivedUrls();
                                dialog.dismiss();
                            }
                        }, new DialogFactory.DialogClickListener() {
                    @Override
                    public void onClick(View v, AlertDialog dialog) {
                        // Same order as the test button but with the release preset; position 9
                        // again matches no case.
                        applyDefaultUrls(position);
                                refreshList();
                                syncUrlsToPrefs();
                        ToastUtils.showToast(getActivity(),
                                "设置" + urlNames.get(position) + "为正式地址成功");
                        applyDerivedUrls();

                        dialog.dismiss();
                    }
                });

                // Moves the cursor after the prefilled address so typing appends to it. The move
                // is skipped when the text is empty, where the cursor already sits at position 0.
                EditText etUrl = (EditText) dialogView.findViewById(R.id.et_url);
                String urlText = etUrl.getText().toString();
                if (!TextUtils.isEmpty(urlText)){
                    etUrl.setSelection(urlText.length());
                }
            }
        });
    }

    //动态切换环境后，同步到App设置
    public void syncUrlsToPrefs() {
        // Copies the current static base addresses into AppSettingsCache, fetching the cache again
        // instead of using urlPrefs. quoteIpAddress and backupIpAddress are not written here,
        // while futuresJsonUrl is stored even though it is not one of the listed rows.
        // apiGwBaseUrl goes to setQuotesUrl and ajinBaseUrl to setUserWebUrl.
        AppSettingsCache prefs = AppSettingsCache.getInstance(getActivity().getApplicationContext());

        prefs.setMasterUrl(ServerUrls.jinBaseUrl);
        prefs.setAdvertisingUrl(ServerUrls.advBaseUrl);
        prefs.setMsgUser(ServerUrls.cmsgBaseUrl);
        prefs.setClusteringSearchUrl(ServerUrls.searchBaseUrl);
        prefs.setQuotesUrl(ServerUrls.apiGwBaseUrl);
        prefs.setUserWebUrl(ServerUrls.ajinBaseUrl);
        prefs.setKlineUrl(ServerUrls.kBaseUrl);
        prefs.setFuturesUrl(ApiUrlConfig.baseUrl);
        prefs.setFuturesMasterUrl(ServerUrls.futureBaseUrl);
        prefs.setCtpConfigUrl(ServerUrls.futuresJsonUrl);
        prefs.setTradeSocketUrl(SocketAddressConfig.socketHost);
    }
    /**
     * Writes the typed value into the static field for the row. pos is the zero-based list
     * position, so pos + 1 picks the case. Positions 8 and 9 also push the address onward: the
     * quote client gets its new address, and the app tips service is started with the backup
     * address. Other positions only change the field, and a position outside 0..11 matches no case
     * and does nothing.
     */
    private void saveUrl(int pos, String url){
        switch (pos + 1){
            case 1:
                ServerUrls.jinBaseUrl = url;
                break;
            case 2:
                ServerUrls.apiGwBaseUrl = url;
                break;
            case 3:
                ServerUrls.ajinBaseUrl = url;
                break;
            case 4:
                ServerUrls.advBaseUrl = url;
                break;
            case 5:
                ServerUrls.cmsgBaseUrl = url;
                break;
            case 6:
                ServerUrls.searchBaseUrl = url;
                break;
            case 7:
                ServerUrls.kBaseUrl = url;
                break;
            case 8:
                ApiUrlConfig.baseUrl = url;
                break;
            case 9:
                ServerUrls.quoteIpAddress = url;
                QuotesClient.setServerAddress(getActivity().getApplicationContext(),
                        ServerUrls.quoteIpAddress);
                break;
            case 10:
                ServerUrls.backupIpAddress = url;
                AppTipsClient.startAppTipsService(getActivity().getApplicationContext(),
                        ServerUrls.backupIpAddress);
                break;
            case 11:
                ServerUrls.futureBaseUrl = url;
                break;
            case 12:
                SocketAddressConfig.socketHost = url;
                break;
        }
    }
    /**
     * Recomputes each endpoint URL from the current base fields by appending fixed paths, so it
     * must run after any base change; it is static and reads only static fields. Order matters
     * inside: quoteClientUrl precedes SERVER_URL, baseServerUrl precedes candleUrl, userServerUrl
     * precedes both captcha URLs, and klineConfigUrl precedes intervalUrl, because each later line
     * copies or extends the earlier result.
     */
    public static void applyDerivedUrls() {
        // Example: a base of B gives B/FinanceQuoteServer/client.action? here and
        // B/FinanceQuoteServer/clientV2.action? below; a base ending in a slash would produce a
        // double slash.
        ServerUrls.quoteClientUrl = ServerUrls.jinBaseUrl
                + "/FinanceQuoteServer/client.action?";
        ServerUrls.SERVER_URL = ServerUrls.quoteClientUrl;
        ServerUrls.quoteClientV2Url = ServerUrls.jinBaseUrl
                + "/FinanceQuoteServer/clientV2.action?";

        ServerUrls.userServerUrl = ServerUrls.ajinBaseUrl
                + "/UserWebServer/";
        ServerUrls.baseServerUrl = ServerUrls.apiGwBaseUrl
                + "/BaseServer/FinanceBaseApi/";
        ServerUrls.candleUrl = ServerUrls.baseServerUrl;
        ServerUrls.adApiUrl = ServerUrls.advBaseUrl
                + "/Advertising/api/";

        ServerUrls.msgUrl = ServerUrls.cmsgBaseUrl
                + "/MsgServer/msg?";
        ServerUrls.msgDetailListUrl = ServerUrls.cmsgBaseUrl
                + "/MsgServer/msg/getDetailList?";

        ServerUrls.searchApiUrl = ServerUrls.searchBaseUrl
                + "/ClusteringSearch/search/";

        // userServerUrl already ends with a slash, so these join as
        // ajinBaseUrl/UserWebServer/captcha/getImage?account=.
        ServerUrls.captchaImageUrl = ServerUrls.userServerUrl
                + "captcha/getImage?account=";
        ServerUrls.captchaImageByTokenUrl = ServerUrls.userServerUrl
                + "captcha/getImageByAccessToken?accessToken=";

        ServerUrls.adLoadPageUrl = ServerUrls.advBaseUrl
                + "/Advertising/loadpage?";

        ServerUrls.klineApiUrl = ServerUrls.kBaseUrl
                + "/KLineAPI/api/";
        ServerUrls.klineConfigUrl = ServerUrls.kBaseUrl
                + "/KLineAPI/api/config/";
        ServerUrls.intervalUrl = ServerUrls.klineConfigUrl;

        ApiUrlConfig.futuresServerUrl = ApiUrlConfig.baseUrl
                + "/FuturesServer/";

        ServerUrls.futureManageUrl = ServerUrls.futureBaseUrl
                + "/";

        // Copies the current socket host into the default slot, so the default follows the last
        // manual or preset value.
        SocketAddressConfig.defaultSocketHost = SocketAddressConfig.socketHost;

    }
    /**
     * Sets the test preset for a single row, using the same pos + 1 mapping as saveUrl. Position 9
     * has no case here, and position 8 also pushes the quote address to QuotesClient.
     */
    private void applyTestUrls(int pos){
        switch (pos + 1){
            case 1:
                ServerUrls.jinBaseUrl = "http://192.168.1.130:8081";
                break;
            case 2:
                ServerUrls.apiGwBaseUrl = "http://192.168.1.200";
                break;
            case 3:
                ServerUrls.ajinBaseUrl = "http://192.168.1.133:8084";
                break;
            case 4:
                ServerUrls.advBaseUrl = "http://192.168.1.132:8085";
                break;
            case 5:
                ServerUrls.cmsgBaseUrl = "http://192.168.1.132:8083";
                break;
            case 6:
                ServerUrls.searchBaseUrl = "http://192.168.1.133:8083";
                break;
            case 7:
                ServerUrls.kBaseUrl = "http://192.168.1.132:8999";
                break;
            case 8:
                ApiUrlConfig.baseUrl = "http://192.168.1.219:8080";
                break;
            case 9:
                ServerUrls.quoteIpAddress = "192.168.1.20:1235";
                QuotesClient.setServerAddress(getActivity().getApplicationContext(),
                        ServerUrls.quoteIpAddress);
                break;
            case 11:
                ServerUrls.futureBaseUrl = "http://192.168.1.62:81/FutureAppApi";
                break;
            case 12:
                SocketAddressConfig.socketHost = "192.168.1.201:21130";
                break;
        }
    }

    /**
     * Release counterpart of applyTestUrls, with the same mapping and likewise no case 10.
     */
    private void applyDefaultUrls(int pos) {
        switch (pos + 1) {
            case 1:
                ServerUrls.jinBaseUrl = "https://jin.finance.example";
                break;
            case 2:
                ServerUrls.apiGwBaseUrl = "https://apigw.finance.example";
                break;
            case 3:
                ServerUrls.ajinBaseUrl = "https://ajin.finance.example";
                break;
            case 4:
                ServerUrls.advBaseUrl = "https://adv.finance.example";
                break;
            case 5:
                ServerUrls.cmsgBaseUrl = "https://cmsg.finance.example";
                break;
            case 6:
                ServerUrls.searchBaseUrl = "https://search.finance.example";
                break;
            case 7:
                ServerUrls.kBaseUrl = "https://k.finance.example";
                break;
            case 8:
                ApiUrlConfig.baseUrl = "https://trade.finance.example";
                break;
            case 9:
                ServerUrls.quoteIpAddress = "203.0.113.10:1235";
                QuotesClient.setServerAddress(getActivity().getApplicationContext(),
                        ServerUrls.quoteIpAddress);
                break;
            case 11:
                ServerUrls.futureBaseUrl = "https://future.finance.example/FutureManage";
                break;
            case 12:
                SocketAddressConfig.socketHost = "socket.finance.example:21130";
                break;
        }
    }

    /**
     * Overwrites the base addresses with the test preset, clears ServerUrls.enabled and stores
     * false through setTransferUrl, then syncs prefs and rebuilds derived URLs. quoteIpAddress and
     * backupIpAddress are not touched here; the caller sets the quote address.
     */
    private void switchToTest(AppSettingsCache urlPrefs) {
        ServerUrls.jinBaseUrl = "http://192.168.1.130:8081";
        ServerUrls.advBaseUrl = "http://192.168.1.132:8085";
        ServerUrls.cmsgBaseUrl = "http://192.168.1.132:8083";
        ServerUrls.searchBaseUrl = "http://192.168.1.133:8083";
        ServerUrls.apiGwBaseUrl = "http://192.168.1.200";
        ServerUrls.ajinBaseUrl = "http://192.168.1.133:8084";
        ServerUrls.adLoadPageUrl = ServerUrls.advBaseUrl + "/Advertising/loadpage?";
        ServerUrls.kBaseUrl = "http://192.168.1.132:8999";
        //期货服务器切到测试服
        ApiUrlConfig.baseUrl = "http://192.168.1.219:8080";
        ServerUrls.futureBaseUrl = "http://192.168.1.62:81/FutureAppApi";
        ServerUrls.enabled = false;
        ServerUrls.futuresJsonUrl = "http://192.168.1.228:83/qihuo/futures.json";
        SocketAddressConfig.socketHost = "192.168.1.201:21130";
        // The sync and the rebuild must follow all field writes, since both read the static fields
        // at call time.
        urlPrefs.setTransferUrl(false);
        syncUrlsToPrefs();
        applyDerivedUrls();


    }

    /**
     * Release preset: writes the same fields as switchToTest except adLoadPageUrl, which
     * applyDerivedUrls rebuilds anyway, and sets both enabled and the transfer flag to true.
     */
    public void switchToRelease(AppSettingsCache urlPrefs) {
        ServerUrls.jinBaseUrl = "https://jin.finance.example";
        ServerUrls.advBaseUrl = "https://adv.finance.example";
        ServerUrls.cmsgBaseUrl = "https://cmsg.finance.example";
        ServerUrls.searchBaseUrl = "https://search.finance.example";
        ServerUrls.apiGwBaseUrl = "https://apigw.finance.example";
        ServerUrls.ajinBaseUrl = "https://ajin.finance.example";
        ServerUrls.kBaseUrl = "https://k.finance.example";
        ServerUrls.enabled = true;
        //期货服务器切到生产环境
        ApiUrlConfig.baseUrl = "https://trade.finance.example";

        ServerUrls.futureBaseUrl = "https://future.finance.example/FutureManage";
        ServerUrls.futuresJsonUrl = "https://c.finance.example/broker/futures.json";
        SocketAddressConfig.socketHost = "socket.finance.example:21130";

        urlPrefs.setTransferUrl(true);
        syncUrlsToPrefs();
        applyDerivedUrls();

    }

    /**
     * Writes the same values as switchToRelease in a slightly different order, which does not
     * change the result because no write reads another.
     */
    public void resetToPackaged(AppSettingsCache urlPrefs) {
        ServerUrls.jinBaseUrl = "https://jin.finance.example";
        ServerUrls.advBaseUrl = "https://adv.finance.example";
        ServerUrls.cmsgBaseUrl = "https://cmsg.finance.example";
        ServerUrls.searchBaseUrl = "https://search.finance.example";
        ServerUrls.apiGwBaseUrl = "https://apigw.finance.example";
        ServerUrls.ajinBaseUrl = "https://ajin.finance.example";
        ServerUrls.kBaseUrl = "https://k.finance.example";
        //重置为发布服务器
        ApiUrlConfig.baseUrl = "https://trade.finance.example";


        ServerUrls.futureBaseUrl = "https://future.finance.example/FutureManage";
        ServerUrls.enabled = true;
        ServerUrls.futuresJsonUrl = "https://c.finance.example/broker/futures.json";
        SocketAddressConfig.socketHost = "socket.finance.example:21130";
        urlPrefs.setTransferUrl(true);
        syncUrlsToPrefs();
        applyDerivedUrls();

    }
}
