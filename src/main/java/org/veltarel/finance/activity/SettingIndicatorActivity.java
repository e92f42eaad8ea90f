/*
 * Lists the chart indicators as tappable forms. Tapping one opens SettingIndicatorDetailActivity
 * with that indicator's type in the "type" extra. The reset button writes default periods for
 * every listed indicator into the shared AppSettingsCache, then closes the screen. In landscape
 * the window goes full screen with a transparent status bar. Clicks from the forms and the reset
 * button all arrive in onClick, which picks a branch by view id.
 */
package org.veltarel.finance.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.welnolin.middleware.R;

import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.view.PublicForm;

public class SettingIndicatorActivity extends AbstractActivity {

    /**
     * One form per indicator. Each form's id maps to exactly one TYPE_INDEX constant in onClick.
     */
    private PublicForm macdForm,bollForm,kdjForm,rsiForm;
    private PublicForm maForm, envForm, wrForm, vrForm, cciForm, biasForm,sarForm;

    private Button resetButton;
    private AppSettingsCache indicatorConfig;
    /**
     * Portrait until onCreate reads the current configuration. It is used only there, to choose
     * the landscape window setup.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT; //获取屏幕方向

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientation = this.getResources().getConfiguration().orientation; //获取屏幕方向
        // In landscape the status bar is made transparent and the window full screen, both before
        // the layout is inflated.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setStatusBarColor(getResources().getColor(R.color.public_trans)); //设置透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全局全屏
        }
        setContentView(R.layout.activity_setting_indicator);
        //关闭滑动返回
        setSwipeBackEnable(false);

        indicatorConfig =  AppSettingsCache.getInstance(getApplicationContext());

        macdForm = (PublicForm) findViewById(R.id.fm_macd);
        bollForm = (PublicForm) findViewById(R.id.fm_boll);
        kdjForm = (PublicForm) findViewById(R.id.fm_kdj);
        rsiForm = (PublicForm) findViewById(R.id.fm_rsi);
        maForm = (PublicForm) findViewById(R.id.fm_ma);
        sarForm = (PublicForm) findViewById(R.id.fm_sar);
        envForm = (PublicForm) findViewById(R.id.fm_env);
        wrForm = (PublicForm) findViewById(R.id.fm_wr);
        vrForm = (PublicForm) findViewById(R.id.fm_vr);
        cciForm = (PublicForm) findViewById(R.id.fm_cci);
        biasForm = (PublicForm) findViewById(R.id.fm_bias);
        resetButton = (Button) findViewById(R.id.btn_reset_all);
        // Every form and the reset button share this activity as their listener. The back arrow
        // gets its own listener in setupBackButton.
        resetButton.setOnClickListener(this);
        macdForm.setOnClickListener(this);
        bollForm.setOnClickListener(this);
        kdjForm.setOnClickListener(this);
        rsiForm.setOnClickListener(this);
        maForm.setOnClickListener(this);
        sarForm.setOnClickListener(this);
        envForm.setOnClickListener(this);
        wrForm.setOnClickListener(this);
        vrForm.setOnClickListener(this);
        cciForm.setOnClickListener(this);
        biasForm.setOnClickListener(this);
        setupBackButton();
    }

    /**
     * The toolbar's left icon only closes this screen; it neither saves nor resets anything.
     */
    private void setupBackButton(){
        findViewById(R.id.public_tb_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingIndicatorActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first for every click, before the id is matched here.
        super.onClick(v);
        Intent intent = null;
        int id = v.getId();
        // Each form opens the detail screen with its own indicator type. No form sends
        // TYPE_INDEX_EMA.
        if (id == R.id.fm_macd) {
            // Each branch builds a fresh intent, and the type constant is the only thing that
            // differs between branches.
            intent = new Intent(this, SettingIndicatorDetailActivity.class);
            intent.putExtra("type", SettingIndicatorDetailActivity.TYPE_INDEX_MACD);
            startActivity(intent);
        } else if (id == R.id.fm_boll) {
            intent = new Intent(this, SettingIndicatorDetailActivity.class);
            intent.putExtra("type", SettingIndicatorDetailActivity.TYPE_INDEX_BOLL);
            startActivity(intent);
        } else if (id == R.id.fm_kdj) {
            intent = new Intent(this, SettingIndicatorDetailActivity.class);
            intent.putExtra("type", SettingIndicatorDetailActivity.TYPE_INDEX_KDJ);
            startActivity(intent);
        } else if (id == R.id.fm_rsi) {
            intent = new Intent(this, SettingIndicatorDetailActivity.class);
            intent.putExtra("type", SettingIndicatorDetailActivity.TYPE_INDEX_RSI);
            startActivity(intent);
        } else if (id == R.id.fm_ma) {
            intent = new Intent(this, SettingIndicatorDetailActivity.class);
            intent.putExtra("type", SettingIndicatorDetailActivity.TYPE_INDEX_MA);
            startActivity(intent);
        } else if (id == R.id.fm_sar) {
            intent = new Intent(this, SettingIndicatorDetailActivity.class);
            intent.putExtra("type", SettingIndicatorDetailActivity.TYPE_INDEX_SAR);
            startActivity(intent);
        } else if (id == R.id.fm_env) {
            intent = new Intent(this, SettingIndicatorDetailActivity.class);
            intent.putExtra("type", SettingIndicatorDetailActivity.TYPE_INDEX_ENV);
            startActivity(intent);
        } else if (id == R.id.fm_wr) {
            intent = new Intent(this, SettingIndicatorDetailActivity.class);
            intent.putExtra("type", SettingIndicatorDetailActivity.TYPE_INDEX_WR);
            startActivity(intent);
        } else if (id == R.id.fm_vr) {
            intent = new Intent(this, SettingIndicatorDetailActivity.class);
            intent.putExtra("type", SettingIndicatorDetailActivity.TYPE_INDEX_VR);
            startActivity(intent);
        } else if (id == R.id.fm_cci) {
            intent = new Intent(this, SettingIndicatorDetailActivity.class);
            intent.putExtra("type", SettingIndicatorDetailActivity.TYPE_INDEX_CCI);
            startActivity(intent);
        } else if (id == R.id.fm_bias) {
            intent = new Intent(this, SettingIndicatorDetailActivity.class);
            intent.putExtra("type", SettingIndicatorDetailActivity.TYPE_INDEX_BIAS);
            startActivity(intent);
        } else if (id == R.id.btn_reset_all) {
            // Writes go straight to the shared cache with no confirmation step, so one tap
            // overwrites any values previously stored through these setters.
            AppSettingsCache conf = AppSettingsCache.getInstance(getApplicationContext());
            conf.setMacdShortPeriod(12);
            conf.setMacdLongPeriod(26);
            conf.setMacdSignalPeriod(9);

            conf.setBollPeriodsCount(20);

            // KDJ stores three counts: 9, 3 and 3.
            conf.setKdjPeriodsCount(9);
            conf.setKdjPeriodsCount2(3);
            conf.setKdjPeriodsCount3(3);
            conf.setRsiPeriodsCount1(7);
            conf.setRsiPeriodsCount2(14);
            // The MA form's defaults are stored through the Sma setters: 5, 10 and 20.
            conf.setSmaPeriodsCount1(5);
            conf.setSmaPeriodsCount2(10);
            conf.setSmaPeriodsCount3(20);

            // SAR stores 4 periods, a step of 2 and a move value of 20, all as plain ints.
            conf.setSarPeriodsCount(4);
            conf.setSarStep(2);
            conf.setSarMoveValue(20);

            conf.setEnvPeriodsCount(14);
            conf.setEnvPeriodsCount1(1);
            conf.setWrPeriodsCount(14);
            conf.setVrPeriodsCount(26);
            conf.setCciPeriodsCount(14);

            // BIAS gets three periods: 6, 12 and 24.
            conf.setBiasPeriodsCount1(6);
            conf.setBiasPeriodsCount2(12);
            conf.setBiasPeriodsCount3(24);
            ToastUtils.showToast(this, "重置成功");
            // Closing right after the toast returns to the previous screen, so this list is not
            // shown again after a reset.
            finish();
        }
    }
}
