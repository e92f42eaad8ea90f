/*
 * Shows a dialog-style screen with a title and content taken from the launching intent. When a
 * button label is supplied, it adds a confirm button that opens the target as a web page or an
 * in-app page. The launchers pass "title", "content", "action", "actionDetail" and "btnText":
 * action chooses the target type and actionDetail holds its address. ButterKnife binds the views
 * in onCreate, and onDestroy releases the binding.
 */
package com.welnolin.futures.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welnolin.futures.R;

import org.ellalix.ui.ToastUtils;
import org.ellalix.router.Router;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.util.Navigator;

/**
 * 执行跳转的二次确认弹窗
 */
public class PushCommonAlertActivity extends AbstractActivity {

    private String title = "";
    private String content = "";
    private String action = "";
    private String actionDetail = "";
    private String btnText = "";

    @BindView(R.id.public_dl_tv_title)
    TextView tv_title;
    @BindView(R.id.dl_tv_content)
    TextView tv_content;
    @BindView(R.id.dl_btn_bottom_cancel)
    Button btn_no;
    @BindView(R.id.dl_btn_bottom_ok)
    Button btn_yes;
    @BindView(R.id.dl_view_line)
    View view_line;

    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_push_alert);

        setSwipeBackEnable(false);

        // Binding has to come before the setText calls below, which need the view fields filled
        // in.
        unbinder = ButterKnife.bind(this);

        try {
            // getStringExtra returns null for a missing key, replacing the "" defaults; the later
            // TextUtils.isEmpty and equals checks accept null.
            title = getIntent().getStringExtra("title");
            content = getIntent().getStringExtra("content");
            action = getIntent().getStringExtra("action");
            actionDetail = getIntent().getStringExtra("actionDetail");
            btnText = getIntent().getStringExtra("btnText");

            tv_title.setText(title);
            tv_content.setText(content);

            // With no label, only a single dismiss button remains: the divider and the confirm
            // button are hidden.
            if (TextUtils.isEmpty(btnText)){
                btn_no.setText("我知道了");
                view_line.setVisibility(View.GONE);
                btn_yes.setVisibility(View.GONE);
            }else {
                btn_no.setText("取消");
                btn_yes.setText(btnText);
                view_line.setVisibility(View.VISIBLE);
                btn_yes.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ToastUtils.show(getApplicationContext(), "读取数据错误");
            finish();
        }
    }

    @Override
    @OnClick({R.id.dl_btn_bottom_cancel, R.id.dl_btn_bottom_ok})
    public void onClick(View view) {
        // Any click other than cancel is treated as the confirm button and is then dispatched on
        // action.
        int i = view.getId();
        if (i == R.id.dl_btn_bottom_cancel) {
            finish();
        } else if (TextUtils.equals("url", action)) {
            // Cleared on this screen before it finishes into the target, while the intent passes
            // true on to the opened activity.
            isFinishToMainActivity = false;
            Intent intent = new Intent(this, (Class) Router.getInstance().getActivityClass(100663297));
            intent.putExtra("title", title);
            intent.putExtra("url", actionDetail);
            intent.putExtra("isFinishToMainActivity", true);
            startActivity(intent);
            finish();
        } else if (TextUtils.equals("view", action)) {
            isFinishToMainActivity = false;
            Navigator.openUrlFinishing(this, "PAGE", actionDetail, true);
            finish();
        } else {
            // An action other than "url" or "view", including an empty one, leaves the screen open
            // with only a toast.
            ToastUtils.show(getApplicationContext(), "读取数据错误");
        }
    }

    @Override
    protected void onDestroy() {
        // The null check keeps onDestroy from failing if onCreate stopped before bind assigned the
        // unbinder.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
