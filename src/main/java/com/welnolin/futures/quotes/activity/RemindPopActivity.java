/*
 * Shows a price-alert popup above the lock screen, filled from the launching intent's extras, and
 * then sounds the alert according to the AppSettings switches: a ring, vibration, and a
 * three-second auto-close. The ring path comes from the high-price or low-price setting, chosen by
 * the compare type; for types 2 and 3 the choice depends on comparing the buy or sell price with
 * the point price plus or minus the float offset. An empty path falls back to the bundled raw
 * ring. Both buttons, the back key, an IntHolder event with value 1 and the auto-close timer all
 * call closeRemind, which stops sound and vibration before finishing. onDestroy releases them
 * again and unregisters from EventBus.
 */
package com.welnolin.futures.quotes.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welnolin.futures.R;
import com.welnolin.futures.main.activity.SplashActivity;
import com.veltarel.device.sysinfo.SdkVersion;

import de.greenrobot.event.EventBus;

import org.veltarel.finance.model.IntHolder;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.network.NumberUtils;
import org.veltarel.finance.util.CommonUtils;

/**
 * 价格提醒播放铃声弹窗页
 */
public class RemindPopActivity extends AbstractActivity {

    TextView typeText, latestPriceText, conditionText, changeText, timeText;
    Button cancelButton, okButton;
    Vibrator vibrator;
    /**
     * Overwritten from the "id" extra, so it is null when that extra is missing; the OK handler
     * checks for that.
     */
    String quoteId = "";
    String quoteName = "";
    String buyPrice = "";
    String sellPrice = "";
    String marketPrice = "";
    String pointPrice = "";//提醒价
    String nowPrice = "";//最新价
    String changePercent = "";//涨跌幅
    private MediaPlayer mediaPlayer = null;
    private AppSettings settings = null;

    /**
     * Besides the two commented values, 4 labels a daily-change alert, and 2 and 3 select the
     * float-offset ring logic below.
     */
    private int compareType = 0;//提醒类型，0：价格高于的提醒 1：价格低于的提醒

    private String timestamp = "";//提醒时间

    /**
     * Half-width of the band around pointPrice used for types 2 and 3, e.g. point 100 and offset 2
     * give a band of 98 to 102.
     */
    private String floatOffset = "";//浮动幅度

    private String remark = "";

    /**
     * Whatever path was chosen for this alert; it may be null or empty, which means the bundled
     * ring.
     */
    private String ringPath;

    private int sellOrBuyType;//0 买单 1 卖单

    /**
     * Shared by both buttons. Only OK opens the trade page for quoteId, and both then end in
     * closeRemind so sound and vibration stop either way.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.dl_btn_bottom_ok) {
                if (quoteId != null) {
                    isFinishToMainActivity = false;
                    Intent intent = new Intent(RemindPopActivity.this, QuotesTradeActivity.class);
                    intent.putExtra("id", quoteId);
                    intent.putExtra("quote_name", quoteName);
                    intent.putExtra("view", "RemindPopActivity");
                    intent.putExtra("isFinishToMainActivity", false);
                    SplashActivity.openSplash(RemindPopActivity.this, intent);
                }
            }
            closeRemind();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard keeps a second register call from reaching EventBus, which rejects a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Lets the popup appear over the keyguard; wakeScreen in onResume turns the screen on so
        // it can be seen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_remind_pop);
        setSwipeBackEnable(false);
        View tvTitle = this.findViewById(R.id.public_dl_tv_title);
        tvTitle.setVisibility(View.GONE);

        this.settings = AppSettings.getInstance(this.getApplicationContext());
        if (SdkVersion.isAtLeastApi11()) {
            // Touching outside must not dismiss the popup, because that would bypass closeRemind
            // and leave the ring playing.
            this.setFinishOnTouchOutside(false);
        }
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            quoteName = bundle.getString("name");
            // Each price extra is parsed to a double and re-formatted through CommonUtils;
            // nowPrice and changePercent further down are kept as raw strings.
            buyPrice = CommonUtils.doubleToPlainString(NumberUtils.parseDouble(bundle.getString("buy")));
            sellPrice = CommonUtils.doubleToPlainString(NumberUtils.parseDouble(bundle.getString("sell")));
            pointPrice = CommonUtils.doubleToPlainString(NumberUtils.parseDouble(bundle.getString("point")));//提醒价
            marketPrice = CommonUtils.doubleToPlainString(NumberUtils.parseDouble(bundle.getString("mar")));
            quoteId = bundle.getString("id");
            timestamp = bundle.getString("timestamp");
            // getInt yields 0 when the extra is absent, so a missing compare type is treated as a
            // high-price alert.
            compareType = bundle.getInt("compare");
            sellOrBuyType = bundle.getInt("sellOrBuy");
            floatOffset = CommonUtils.doubleToPlainString(NumberUtils.parseDouble(bundle.getString("floatOffset")));
            remark = bundle.getString("remark");
            nowPrice = bundle.getString("nowPrice");
            changePercent = bundle.getString("mp");
        }

        mediaPlayer = new MediaPlayer();
        typeText = (TextView) this.findViewById(R.id.remind_pop_type);
        latestPriceText = (TextView) this.findViewById(R.id.remind_pop_buy);
        conditionText = (TextView) this.findViewById(R.id.remind_pop_point);
        changeText = (TextView) this.findViewById(R.id.remind_pop_sell);
        timeText = (TextView) this.findViewById(R.id.remind_time);

        okButton = (Button) this.findViewById(R.id.dl_btn_bottom_ok);
        okButton.setText("查看详情");
        cancelButton = (Button) this.findViewById(R.id.dl_btn_bottom_cancel);
        cancelButton.setText("我知道了");

        typeText.setText(quoteName);
        // The timestamp extra must be a decimal integer string; Long.parseLong throws on null or
        // non-numeric text.
        Long timesss = Long.parseLong(timestamp);

        // Types other than 0, 1 and 4 leave the condition text as the layout provides it.
        if (compareType == 0) {
            conditionText.setText("提醒：最新价大于等于" + pointPrice);
        } else if (compareType == 1) {
            conditionText.setText("提醒：最新价小于等于" + pointPrice);
        } else if (compareType == 4) {
            conditionText.setText("提醒：日涨跌幅超过" + pointPrice + "%");
        }
        latestPriceText.setText("最新价：" + nowPrice);

        // Positive values are shown red with an added plus, zero in the main text colour, and
        // negative values green. For example "1.25" becomes "涨跌幅：+1.25%", and "-0.8" keeps its own
        // sign as "涨跌幅：-0.8%".
        if (NumberUtils.parseDouble(changePercent) > 0) {
            changeText.setTextColor(getResources().getColor(R.color.public_red_color));
            changeText.setText("涨跌幅：+" + changePercent + "%");
        } else if (NumberUtils.parseDouble(changePercent) == 0) {
            changeText.setTextColor(getResources().getColor(R.color.sk_main_text));
            changeText.setText("涨跌幅：" + changePercent + "%");
        } else {
            changeText.setTextColor(getResources().getColor(R.color.public_green_color));
            changeText.setText("涨跌幅：" + changePercent + "%");
        }
        timeText.setText(CommonUtils.formatTimestamp(timesss, "yyyy.MM.dd HH:mm"));
        cancelButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);

        if (settings.isMusic()) {
            try {
                String url = null;

                // Worked example: point 100, offset 2 and price 102.5 give 102.5 >= 102, so the
                // high ring plays; 97 <= 98 gives the low ring; 99 matches neither, so url stays
                // null and the bundled ring is used.
                if (this.compareType == 2 || this.compareType == 3) {//浮动价格
                    if (sellOrBuyType == 1) {//卖出最新价 价格高于浮动参考价 走高 低于浮动参考价 走低

                        if (NumberUtils.parseDouble(sellPrice) >= NumberUtils.parseDouble(pointPrice) + NumberUtils.parseDouble(floatOffset)) {
                            url = settings.getHightPrice();
                        } else if (NumberUtils.parseDouble(sellPrice) <= (NumberUtils.parseDouble(pointPrice) - NumberUtils.parseDouble(floatOffset))) {
                            url = settings.getLowPrice();
                        }

                    } else {//买入 最新价
                        if (NumberUtils.parseDouble(buyPrice) >= NumberUtils.parseDouble(pointPrice) + NumberUtils.parseDouble(floatOffset)) {
                            url = settings.getHightPrice();
                        } else if (NumberUtils.parseDouble(buyPrice) <= (NumberUtils.parseDouble(pointPrice) - NumberUtils.parseDouble(floatOffset))) {
                            url = settings.getLowPrice();
                        }
                    }
                } else {
                    // Only type 0 uses the high ring; 1, 4 and any other value use the low ring.
                    if (this.compareType == 0) {
                        url = settings.getHightPrice();
                    } else {
                        url = settings.getLowPrice();
                    }
                }

                ringPath = url;
                //判断铃声是不是经过设置的
                if (TextUtils.isEmpty(url)) {
                    AssetFileDescriptor file = this.getResources().openRawResourceFd(R.raw.ring);
                    if (file != null) {
                        // The descriptor may be closed right after setDataSource, because the
                        // player keeps its own reference to it.
                        mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                        file.close();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    } else {
                        // Used only when no descriptor was returned for the raw resource.
                        mediaPlayer = MediaPlayer.create(this, R.raw.ring);
                    }

                } else {
                    mediaPlayer.setDataSource(ringPath);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                }
                // Whether the ring loops follows the same cycle setting that controls vibration
                // repeat.
                mediaPlayer.setLooping(settings.isRemindCycle());//判断循环还是播放一次
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (settings.isShock()) {
            vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
            // The pattern alternates a wait and a vibration: wait 800 ms, vibrate 400 ms, wait 800
            // ms, vibrate 400 ms.
            long[] pattern = {800, 400, 800, 400};// 停止 开启 停止 开启
            // Repeat index 2 loops from pattern[2] (wait 800 ms, vibrate 400 ms) until cancel is
            // called; -1 plays the pattern once.
            int repeat = settings.isRemindCycle() ? 2 : -1;
            vibrator.vibrate(pattern, repeat);
        }

        if (settings.isAutoClose()) {
            // The Handler is bound to the main looper of onCreate. The isFinishing check skips a
            // second close when the user has already dismissed the popup within the 3000 ms.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!RemindPopActivity.this.isFinishing()) {
                        closeRemind();
                    }
                }
            }, 3000);
        }
    }

    /**
     * EventBus delivers IntHolder posts here by method name. Only value 1 closes the popup; other
     * values are ignored.
     */
    public void onEvent(IntHolder event) {
        if (event.value == 1) {
            this.closeRemind();
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the screen is lit again each time the popup returns to the
        // front.
        wakeScreen();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Does not call super. Back always goes through closeRemind so playback and vibration stop
        // first.
        closeRemind();
    }

    public void closeRemind() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulling the player keeps onDestroy from releasing it a second time; the vibrator is
            // not nulled and is cancelled again there.
            mediaPlayer = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
        }
        this.finish();
    }

    //唤醒屏幕
    private void wakeScreen() {
        PowerManager pm = (PowerManager) this.getSystemService(
                Context.POWER_SERVICE);
        // The wake lock is acquired only when the screen is off.
        boolean screenState = pm.isScreenOn();
        PowerManager.WakeLock mwakeLock = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK  //点亮屏幕
                        | PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "亮屏");

        if (!screenState) {
            //点亮屏幕
            mwakeLock.acquire();
            // With ACQUIRE_CAUSES_WAKEUP, acquiring turns the screen on. Releasing immediately
            // leaves it under the normal screen timeout.
            mwakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Covers exits that never passed through closeRemind, for example when the system destroys
        // the activity.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }

        super.onDestroy();
    }
}
