/*
 * Runs the settings screen. initView starts a background thread that measures a cache directory,
 * formats the size and posts it to SettingHandler, which writes it into the cache row on the main
 * thread. onClick handles every bound row. The clear-cache row shows a loading dialog, clears
 * Glide's disk cache on TaskExecutor and posts message 1, so the handler dismisses the dialog and
 * resets the label to "0.00 MB". The other rows open routed web pages or settings activities, open
 * an app-store listing, or finish the host activity. SettingHandler shares cacheSizeText,
 * cacheDialog and skinDialog with the fragment, and only touches them while the fragment's
 * activity exists and is not finishing.
 */
package com.welnolin.futures.mine.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnolin.finance.mvp.BaseFragment;
import com.welnolin.finance.mvp.BasePresenter;
import com.welnolin.finance.mvp.MvpView;
import com.welnolin.finance.mvp.Presenter;
import com.welnolin.futures.R;
import com.welnolin.futures.mine.activity.AboutActivity;
import com.welnolin.futures.mine.activity.SettingMsgActivity;
import com.welnolin.futures.mine.activity.SettingPrivacyActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;

import org.ellalix.router.Router;
import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.TaskExecutor;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.DialogFactory;
import org.veltarel.finance.view.PublicForm;

/**
 * 设置，隐私设置
 * 包括清除缓存和换肤
 */
public class SettingFragment extends BaseFragment {

    /**
     * Bound by SettingFragment_ViewBinding, which also forwards this row's clicks to onClick; its
     * right-hand label is where the cache size is shown.
     */
    @BindView(R.id.pf_clear_cache)
    PublicForm pfClearCache;//清除缓存
    /**
     * Hidden in initView when isLogin finds no access token, so a logged-out user never reaches
     * the cancel-account page.
     */
    @BindView(R.id.pf_cancel_account)
    PublicForm pfCancelAccount;//注销账户
    @BindView(R.id.fm_setting_privacy)
    PublicForm pfSetting;//隐私设置

    /**
     * 处理缓存大小显示及对话框的Handler
     */
    private SettingHandler messageHandler;
    /**
     * 清除缓存的文本显示控件
     */
    private TextView cacheSizeText;
    /**
     * 清除缓存的Dialog
     */
    private AlertDialog cacheDialog = null;
    /**
     * 等待换肤progressDialog
     */
    private AlertDialog skinDialog = null;

    @Override
    public Presenter createPresenter() {
        // Builds the presenter from the application context rather than the activity.
        return new BasePresenter<>(getActivity().getApplicationContext());
    }

    @Override
    protected MvpView createMvpView() {
        return null;
    }

    @Override
    protected void initView() {
        // The size label is the TextView with id public_fm_tv_right inside the PublicForm row, not
        // a view of this layout.
        cacheSizeText = (TextView) pfClearCache.findViewById(R.id.public_fm_tv_right);
        // Must exist before the thread below starts, because the thread obtains its message from
        // this handler and so targets it.
        messageHandler = new SettingHandler(this);
        //查询缓存
        new Thread() {
            public void run() {
                super.run();
                //便利数据缓存目录
                File quoteFile = new File(GloableData.quoteHost);
                // Only helpFile is passed to getFolderSize. The result is in megabytes and
                // formatted to two places: 1,572,864 bytes gives 1.5 and the text "1.50 MB".
                File helpFile = new File(GloableData.helpUrl);
                //精确到小数点后两位，单位M
                String cacheSize = CommonUtils.formatDoublePlaces(getFolderSize(helpFile), 2) + " MB";
                Message msg = messageHandler.obtainMessage();
                // Code 0 tells SettingHandler to put msg.obj into the label. Sending through the
                // handler moves the result from this worker thread to the handler's thread, where
                // the view may be changed.
                msg.what = 0;
                msg.obj = cacheSize;
                messageHandler.sendMessage(msg);
            }
        }.start();

        // isLogin reads the cached access token; a null or empty token hides the cancel-account
        // row.
        if (!isLogin()) {
            pfCancelAccount.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.fm_setting_privacy, R.id.pf_about_us, R.id.pf_cancel_account, R.id.pf_clear_cache, R.id.pf_declare, R.id.pf_evaluate, R.id.pf_msg, R.id.pf_protect, R.id.pf_report, R.id.public_tb_iv_left})
    @Override
    public void onClick(View v) {
        // Each case matches one id listed in @OnClick; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.pf_clear_cache://清除缓存
                // Compares against the exact text that SettingHandler writes after a clear and
                // that initView produces for an empty folder, so a second click right after
                // clearing only shows the toast.
                if (cacheSizeText.getText().equals("0.00 MB")) {
                    ToastUtils.showToast(getActivity().getApplicationContext(), "缓存无需清理");
                    return;
                }
                // The dialog is created once and reused; later clicks show it again only if it has
                // been dismissed.
                if (cacheDialog == null) {
                    cacheDialog = DialogFactory.getInstance(getActivity()).createLoadingDialog("正在请除缓存");
                    cacheDialog.show();
                } else {
                    if (!cacheDialog.isShowing()) {
                        cacheDialog.show();
                    }
                }

                //启动一个子线程执行清除操作
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Glide's clearDiskCache must run off the main thread, which is why it
                        // runs on TaskExecutor. Message 1 then lets the handler dismiss the dialog
                        // and reset the label on the main thread.
                        com.bumptech.glide.Glide.get(getActivity()).clearDiskCache();
                        Message msg = messageHandler.obtainMessage();
                        msg.what = 1;
                        messageHandler.sendMessage(msg);
                    }
                });
                break;
            case R.id.fm_setting_privacy:
                SettingPrivacyActivity.start(getActivity());
                break;
            case R.id.pf_msg://消息
                SettingMsgActivity.start(getActivity());
                break;
            case R.id.pf_declare: //法律申明
                // The activity class comes from Router under this key and is cast to Class. Four
                // rows use the same route, each passing a "title" extra and a "url" extra.
                Intent declareIntent = new Intent(getActivity(), (Class) Router.getInstance().getRoute(100663297));
                declareIntent.putExtra("title", getResources().getString(R.string.notice));
                declareIntent.putExtra("url", "https://activity.company.example/m/futures/law.html?mode=dark");
                startActivity(declareIntent);
                break;
            case R.id.pf_protect://隐私保护
                Intent privacyIntent = new Intent(getActivity(), (Class) Router.getInstance().getRoute(100663297));
                privacyIntent.putExtra("title", "隐私保护");
                privacyIntent.putExtra("url", "https://act.company.example/agreement/privacy-futures/index.html");
                startActivity(privacyIntent);
                break;
            case R.id.pf_evaluate://评价
                // Records an analytics event before the store is opened, so the event is logged
                // even when no store app can handle the intent.
                MobclickAgent.onEvent(getContext().getApplicationContext(), "haoping_click_go");
                try {
                    // The first attempt is pinned to one store app package. If nothing handles it,
                    // startActivity throws; the catch retries with no package so any market app
                    // can answer, and if that also throws, a toast asks the user to install one.
                    Uri uri = Uri.parse("market://details?id=com.welnolin.futures");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.tencent.android.qqdownloader");
                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        Uri uri = Uri.parse("market://details?id=com.welnolin.futures");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e1) {
                        ToastUtils.showToast(getContext(), "请安装应用市场");
                    }
                }
                break;
            case R.id.pf_about_us://关于我们
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;

            case R.id.pf_cancel_account://注销账户
                Intent cancelAacountIntent = new Intent(getActivity(), (Class) Router.getInstance().getRoute(100663297));
                cancelAacountIntent.putExtra("title", "注销账户");
                cancelAacountIntent.putExtra("url", "https://aq.company.example/#/");
                startActivity(cancelAacountIntent);
                break;
            case R.id.pf_report://客服反馈
                Intent webIntent = new Intent(getActivity(), (Class) Router.getInstance().getRoute(100663297));
                webIntent.putExtra("url", "https://activity.company.example/s/2018/webim/webim.html");
                webIntent.putExtra("title", getResources().getString(R.string.tr_kefu));
                // Only this row adds a "mark" extra, with the value "feedback".
                webIntent.putExtra("mark", "feedback");
                startActivity(webIntent);
                break;
            case R.id.public_tb_iv_left://返回
                // Finishes the whole host activity rather than leaving only this fragment.
                getActivity().finish();
                break;
        }
    }


    private boolean isLogin() {
        // Logged in means the cached access token is non-empty; TextUtils.isEmpty treats both null
        // and "" as logged out.
        return !TextUtils.isEmpty(UserDataCache.getInstance(getActivity().getApplicationContext()).getAccessToken());
    }


    /**
     * 获得文件或文件夹大小
     *
     * @return 大小，单位MB
     */
    public double getFolderSize(File file) {
        // A missing path gives 0. A file adds bytes / 1024 / 1024, so 524,288 bytes adds 0.5. A
        // directory adds the recursive size of each child. listFiles returns null for an
        // unreadable directory, so that subtree counts as 0.
        double size = 0;
        if (file.exists()) {
            if (file.isFile()) {
                size += (double) file.length() / 1024 / 1024;// M
            } else {
                File[] fileList = file.listFiles();
                if (fileList != null && fileList.length > 0) {
                    for (File item : fileList) {
                        size += getFolderSize(item);
                    }
                }
            }
        }
        return size;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    /**
     * 定义一个弱引用类，防止内存泄漏
     */
    static class SettingHandler extends Handler {
        /**
         * Held weakly so that a queued message does not keep a destroyed fragment reachable; get()
         * returns null once the fragment is collected.
         */
        WeakReference<SettingFragment> fragmentRef;

        SettingHandler(SettingFragment fragment) {
            fragmentRef = new WeakReference<SettingFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingFragment fragment = fragmentRef.get();
            // Drops any message that arrives after the fragment is gone or its activity is
            // finishing, so views and dialogs are not touched after teardown.
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                if (msg.what == 0) {//显示缓存大小
                    // A null or empty payload leaves the previous label text in place.
                    if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                        fragment.cacheSizeText.setText(msg.obj.toString());
                    }
                } else if (msg.what == 1) { //请除缓存操作完成的回调
                    if (fragment.cacheDialog != null) {
                        fragment.cacheDialog.dismiss();
                    }

                    // Writes the same string that onClick's early return checks for.
                    fragment.cacheSizeText.setText("0.00 MB");
                    ToastUtils.showToast(fragment.getActivity().getApplicationContext(), "缓存已清除");
                } else if (msg.what == 2) {//等待换肤
                    // Codes 2 and 3 drive a separate skin-change loading dialog. Code 2 creates it
                    // once, sets it not to close on outside touches and shows it; code 3 dismisses
                    // it only while it is showing.
                    if (fragment.skinDialog == null) {
                        fragment.skinDialog = DialogFactory.getInstance(fragment.getActivity()).createLoadingDialog("正在换肤");
                        fragment.skinDialog.setCanceledOnTouchOutside(false); //设置点击外部dialog不消失
                        fragment.skinDialog.show();
                    } else {
                        if (!fragment.skinDialog.isShowing()) {
                            fragment.skinDialog.show();
                        }
                    }
                } else if (msg.what == 3) {//换肤操作完成后消发的，dialog不再显示
                    if (fragment.skinDialog != null && fragment.skinDialog.isShowing()) {
                        fragment.skinDialog.dismiss();
                    }
                }
            }
        }
    }

}
