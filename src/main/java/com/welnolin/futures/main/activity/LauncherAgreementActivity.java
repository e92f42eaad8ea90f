/*
 * Shows the agreement and privacy screen and keeps the splash intent's extras flowing through it.
 * start copies the caller's extras onto this screen, and agree copies them again onto the new
 * SplashActivity after storing the flag in AgreementCache. Disagreeing or pressing back only
 * finishes the activity. The privacy link opens a routed page with the configured address, or a
 * fixed fallback when that address is empty.
 */
package com.welnolin.futures.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.welnolin.futures.R;
import com.welnolin.futures.main.agreement.AgreementCache;

import org.ellalix.router.Router;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.config.AppSettingsCache;

/**
 * 首次启动的用户协议与隐私政策页。同意之前不进入应用，同意后记录到AgreementCache，
 * 再回到SplashActivity走正常的启动流程；不同意则关闭。
 */
public class LauncherAgreementActivity extends AbstractActivity {

    /**
     * Fallback address, used only when the cached privacy page address is empty.
     */
    private static final String PRIVACY_URL = "https://act.company.example/agreement/privacy-futures/index.html";

    /**
     * The extras of the splash intent are carried along, so the splash started after agreeing
     * routes the same way (fromOther, toWhich).
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LauncherAgreementActivity.class);
        // Extras are copied only when the caller's intent has some; with none, this screen starts
        // without extras.
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_agreement);
        setSwipeBackEnable(false);
        setFinishAnimationDisable(true);

        // The activity handles the three clicks itself in onClick, telling them apart by view id.
        findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);
        findViewById(R.id.btn_disagree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_privacy_policy:
                openPrivacyPage();
                break;
            case R.id.btn_agree:
                agree();
                break;
            case R.id.btn_disagree:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 隐私政策全文，地址优先取云控配置
     */
    private void openPrivacyPage() {
        String url = AppSettingsCache.getInstance(getApplicationContext()).getPrivacyTipsPageUrl();
        // The target activity class is looked up from the router by route id, and the page
        // receives its title and url as extras.
        Intent intent = new Intent(this, (Class) Router.getInstance().getRoute(100663297));
        intent.putExtra("title", "隐私政策");
        // An empty or null configured address falls back to PRIVACY_URL.
        intent.putExtra("url", TextUtils.isEmpty(url) ? PRIVACY_URL : url);
        startActivity(intent);
    }

    /**
     * 同意后重新进入启动页
     */
    private void agree() {
        // The flag is stored before the new splash starts, so the agreement is already recorded
        // when that splash runs.
        AgreementCache.getInstance(getApplicationContext()).setAgreed();
        Intent intent = new Intent(this, SplashActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Both transitions are zero, so the hand-over back to the splash shows no animation.
        overridePendingTransition(0, 0);
        // Finishing removes this screen from the stack, so pressing back on the splash does not
        // return here.
        finish();
    }

    /**
     * Back counts as not agreeing: the app closes without being entered.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isMobclickAgent() {
        return false;
    }
}
