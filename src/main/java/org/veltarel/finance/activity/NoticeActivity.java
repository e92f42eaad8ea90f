/*
 * Shows a server-sent dialog as a full screen: a title, a message and one or two buttons, where
 * the confirm button can open another screen or a web page. The static openActivity methods pack a
 * response's dialog fields into intent extras. onCreate hands them to initContent, which fills the
 * views and copies the confirm action into fields that onClick reads. Every button path ends in
 * finish, which turns off the closing animation.
 */
package org.veltarel.finance.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.middleware.R;

import java.util.HashMap;
import java.util.Iterator;

import org.ellalix.log.Logger;
import org.ellalix.router.Router;
import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.util.CommonUtils;

/**
 * ClassName:NoticeActivity
 * Description:交易提示
 */
public class NoticeActivity extends AbstractActivity implements View.OnClickListener {
    /**
     * Action type for the confirm button, compared in onClick against "PAGE" and "HTML5".
     * initContent overwrites it from the btnAction extra, so it is null when no button was sent.
     */
    private String action = "";
    /**
     * Target of the action: a class name or "scheme:" address for PAGE, or a URL for HTML5. It is
     * replaced from btnActionDetail in initContent.
     */
    private String actionDetail = "";
    /**
     * Read from the hasBtn extra, which defaults to true when absent. When false the confirm
     * button is hidden.
     */
    private boolean hasButton = true;// dialog下面是否有按钮
    TextView titleText; //标题
    TextView contentText;//内容
    Button cancelButton;//取消
    Button confirmButton;//确定

    /**
     * Opens the dialog for a response. When the response has no dialog it only toasts model.desc.
     * hasBtn is true exactly when dialog_button is present, and only then are the button text and
     * action extras written.
     */
    public static void openActivity(Context context, BaseRespModel model) {
        if (model.dialog == null) {
            ToastUtils.showToast(context, model.desc);
            return;
        }

        Intent intent = new Intent(context, NoticeActivity.class);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses to start it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Logger.d("NoticeActivity----baseModel.dialog.dialog_title---"+model.dialog.dialog_title);
        Logger.d("NoticeActivity----baseModel.dialog.dialog_text---"+model.dialog.dialog_text);
        intent.putExtra("title", model.dialog.dialog_title);
        intent.putExtra("text", model.dialog.dialog_text);
        intent.putExtra("cancel_btn_text", model.dialog.cancel_btn_text);
        if (model.dialog.dialog_button == null) {
            intent.putExtra("hasBtn", false);
        } else {
            intent.putExtra("hasBtn", true);
            intent.putExtra("btnText", model.dialog.dialog_button.btn_text);
            intent.putExtra("btnAction", model.dialog.dialog_button.btn_action);
            intent.putExtra("btnActionDetail", model.dialog.dialog_button.btn_action_detail);
        }
        context.startActivity(intent);
    }

    /**
     * Shortcut for a plain message. Null or empty text shows nothing. Otherwise it builds a dialog
     * with no button, so hasBtn ends up false and the one visible button reads "我知道了".
     */
    public static void openActivity(Context context, String dialog_text) {
        if (TextUtils.isEmpty(dialog_text)) return;
        BaseRespModel baseRespModel = new BaseRespModel();
        baseRespModel.dialog = new BaseRespModel.CustomResp1014();
        baseRespModel.dialog.dialog_text = dialog_text;
        baseRespModel.dialog.cancel_btn_text = "我知道了";
        openActivity(context, baseRespModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_notice);
        //关闭滑动返回
        setSwipeBackEnable(false);
        ButterKnife.bind(this);
        // With no intent there is nothing to show, so the screen closes with a read-error toast
        // and initContent is never reached.
        if (getIntent() == null) {
            finish();
            ToastUtils.showToast(getApplicationContext(), "读取数据错误");
            return;
        }
        initContent();
    }

    /**
     * 绑定所有的组件
     */
    private void bindViews() {
        titleText = (TextView) findViewById(R.id.public_dl_tv_title);
        contentText = (TextView) findViewById(R.id.dl_tv_content);
        cancelButton = (Button) findViewById(R.id.dl_btn_bottom_cancel);
        confirmButton = (Button) findViewById(R.id.dl_btn_bottom_ok);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initContent(){
        // The views must be bound first, because every later step in this method writes into them.
        bindViews();
        String title = getIntent().getStringExtra("title");
        // A null or empty title falls back to the confirm_title string resource.
        if(TextUtils.isEmpty(title)){
            titleText.setText(R.string.confirm_title);
        }else{
            titleText.setText(title);
        }
        Logger.d("NoticeActivity----getStringExtra------"+getIntent().getStringExtra("text"));
        Logger.d("NoticeActivity----setText---"+(TextUtils.isEmpty(getIntent().getStringExtra("text"))?"":getIntent().getStringExtra("text")));
        // A missing text extra shows an empty message rather than null.
        contentText.setText(TextUtils.isEmpty(getIntent().getStringExtra("text"))?"":getIntent().getStringExtra("text"));

        // A missing hasBtn counts as true, so an intent built without the flag still shows the
        // confirm button.
        hasButton = getIntent().getBooleanExtra("hasBtn", true);
        // With no button only the cancel button stays visible, relabelled with the ensure string.
        // The cancel_btn_text step below can still replace that label.
        if (!hasButton) {
            confirmButton.setVisibility(View.GONE);
            cancelButton.setText(getResources().getText(R.string.ensure));
        } else {
            // The confirm label falls back to the ensure string when btnText is null or empty.
            confirmButton.setText(TextUtils.isEmpty(getIntent().getStringExtra("btnText")) ? getResources().getText(R.string.ensure): getIntent().getStringExtra("btnText"));
        }

        String cancelText = "";
        if (getIntent() != null) {
            cancelText = getIntent().getStringExtra("cancel_btn_text");
        }
        // This runs after the button branch so that a sent cancel_btn_text wins over the ensure
        // label set above. Empty text keeps whatever label is already there.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }


        action = getIntent().getStringExtra("btnAction");
        actionDetail = getIntent().getStringExtra("btnActionDetail");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dl_btn_bottom_ok) {
            // This branch is reached only if the hidden confirm button is clicked while hasButton
            // is false, and it just closes the screen.
            if (!hasButton) {
                finish();
            } else {
                try {
                    if (TextUtils.equals("PAGE", action)) {//跳转类型
                        if (actionDetail.startsWith("scheme:")) {//内部地址
                            String jumpUrl = "";
                            if (actionDetail.split("scheme:").length > 1) {
                                jumpUrl = actionDetail.split("scheme:")[1];
                            }
                        } else {//直接跳转页面
                            HashMap<String, String> paramMap = new HashMap<>();
                            // Any target naming TradeHomeTransferFragment is replaced by the
                            // futures transfer activity name before the class is loaded.
                            if(actionDetail != null && actionDetail.contains("com.welnolin.futures.trade.fragment.TradeHomeTransferFragment")){
                                actionDetail = "org.veltarel.finance.futures.activities.ZDFuturesTransferActivity";
                            }
                            // paramMap goes in empty. Any entries it holds after
                            // loadClassWithParams returns are copied into the new intent as string
                            // extras.
                            Class clazzTo = CommonUtils.loadClassWithParams(actionDetail, paramMap);

                            Intent intent2 = new Intent(NoticeActivity.this, clazzTo);
                            if (paramMap.size() > 0) {
                                Iterator it = paramMap.keySet().iterator();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    intent2.putExtra(key, paramMap.get(key));
                                }
                            }
                            startActivity(intent2);
                        }
                    } else if (TextUtils.equals("HTML5", action)) {
                        // 100663297：网页页面的路由
                        Intent intent2 = new Intent(NoticeActivity.this, (Class) Router.getInstance().getTargetClass(100663297));
                        intent2.putExtra("url", actionDetail);
                        // The title shown in the dialog, which may be the confirm_title fallback,
                        // is passed on as the page title.
                        intent2.putExtra("title", titleText.getText());
                        startActivity(intent2);
                    }
                } catch (Exception e) {
                    // Any exception in either branch lands here, for example a null actionDetail
                    // reaching startsWith. In that case the web route opens with a fixed page
                    // instead.
                    e.printStackTrace();
                    Intent intent3 = new Intent(NoticeActivity.this, (Class) Router.getInstance().getTargetClass(100663297));
                    intent3.putExtra("url", "https://www.finance-app.example/2017/versionTooLow.html");
                    startActivity(intent3);
                }
                // This runs whether the action opened a page, fell back, or matched neither type,
                // so pressing confirm with a button present closes the dialog.
                finish();
            }
        } else if (id == R.id.dl_btn_bottom_cancel) {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both resources turns off the closing transition, so the dialog vanishes
        // without animation on every close path.
        overridePendingTransition(0, 0);
    }
}
