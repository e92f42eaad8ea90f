/*
 * Screen for creating a price alert on one quote. It loads the quote's current buy and sell
 * prices, fills the price field from the chosen side, and submits an alert with a compare mode, an
 * optional float range, an expiry and a remark. Network callbacks never touch views directly; they
 * post what-codes to ActivityHandler, which updates the cached buyPrice/sellPrice, the range
 * strings and the progress dialog on the main thread. The compare mode lives in compareType and in
 * four mutually exclusive checkboxes, and checkboxCheck picks which range text to draw after each
 * edit. The plus and minus buttons share one stepping path, used by single taps and by a 50 ms
 * long-press repeat that runs until onTouch sees the finger lift.
 */
package com.welnolin.futures.quotes.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.a.ApiParams;
import com.welnolin.finance.mvp.BaseRespModel;
import com.welnolin.futures.R;
import com.welnolin.futures.quotes.bean.RemindBean;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import org.ellalix.util.ToastUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.AppSettings;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.common.config.UserDataCache;
import org.veltarel.finance.network.NumberUtils;
import org.veltarel.finance.network.RequestManager;
import org.veltarel.finance.trade.modules.GetQuotesDetailModuleInfo;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.DialogFactory;
import org.veltarel.finance.util.NotificationUtils;

public class AddRemindActivity extends AbstractActivity implements View.OnLongClickListener ,View.OnTouchListener {

    /**
     * 报价消息（不做处理）
     */
    private static final int TYPE_BROADCAST_PRICE = 3101;
    /**
     * 获取报价成功
     */
    private static final int TYPE_BROADCAST_SUCCESS = 3102;
    /**
     * 获取报价失败
     */
    private static final int TYPE_BROADCAST_ERROR = 3103;

    /**
     * 开始添加，显示进度框
     */
    private static final int TYPE_ADD_START = 3311;
    /**
     * 添加成功
     */
    private static final int TYPE_ADD_SUCCESS = 3312;
    /**
     * 添加失败
     */
    private static final int TYPE_ADD_ERROR = 3313;

    /**
     * 显示进度对话框
     */
    private static final int TYPE_UI_DIALOG = 3431;
    /**
     * 显示提示信息
     */
    private static final int TYPE_SHOW_MESSAGE = 3432;
    /**
     * 加载失败
     */
    private static final int TYPE_LOAD_ERROR = 3433;
    /**
     * 价格-按钮
     */
    private static final int BTN_PRICE_SUBTRACT = 0;
    /**
     * 价格+按钮
     */
    private static final int BTN_PRICE_ADD = 1;
    /**
     * 浮动点-按钮
     */
    private static final int BTN_FLOAT_SUBTRACT = 2;
    /**
     * 浮动点+按钮
     */
    private static final int BTN_FLOAT_DADD = 3;
    /**
     * 按键按下
     */
    private boolean isPressing = false;
    /**
     * Server compare code sent as "compare": 0 means at or above the point, 1 at or below, 2 a
     * float band, 3 continuous. onClick, selectGreaterMode and selectFloatMode set it.
     */
    private int compareType = 0;    //提醒类型
    /**
     * Days until the alert ends. In onClick the expiry rows labelled 24, 48 and 72 map to 1, 7 and
     * 15 days, and submit turns this into an end time in milliseconds.
     */
    int expireDays = 1; //过期时间
    private String remindType = "PUSH";
    private String showQuoteId;
    private String showQuoteName;
    /**
     * 0 means the alert watches the buy price and 1 the sell price. initView replaces this initial
     * value based on the show-price setting.
     */
    private int buySellType = 1;
    /**
     * Shows up to four fraction digits and drops trailing zeros, so 98.50 renders as 98.5 and
     * 102.0 as 102.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.####");
    /**
     * Prices from the last successful detail load, kept as text. An empty string means nothing is
     * loaded, so switching buy/sell then leaves the point field as it is.
     */
    private String buyPrice = "";
    private String sellPrice = "";
    /**
     * Float-band range lines for each side, built in advance by ActivityHandler so a buy/sell
     * switch can show the band without recomputing it.
     */
    private String buyRemindText = "";
    private String sellRemindText = "";
    private TextView typeNameText;
    private TextView currPriceText;
    private TextView rangeText;
    private TextView chaseText;

    private EditText pointEdit;
    private EditText floatPointEdit;
    private RelativeLayout selectTypeLayout;
    private AppSettings appSettings;
    private AlertDialog progressDialog = null;
    /**
     * Set when an AddRemind request starts and cleared by both the success and the error message.
     * While it is set, onClick ignores the submit icon, which blocks duplicate requests.
     */
    private boolean submitting = false;
    private CheckBox continuousCheckBox;
    private CheckBox floatCheckBox;
    private CheckBox greaterCheckBox;
    private CheckBox smallCheckBox;
    private ImageView titleRightIv;
    private LinearLayout floatPointLayout, continuousLayout, floatLayout;
    private LinearLayout greaterLayout, smallLayout;
    private LinearLayout expire24Layout, expire48Layout, expire72Layout;
    private LinearLayout buyLayout, sellLayout;
    private LinearLayout alterTextLayout;
    private CheckBox expire24CheckBox, expire48CheckBox, expire72CheckBox;
    private CheckBox buyCheckBox, sellCheckBox;
    private EditText remarkEdit;
    private ImageView priceSubtractImage,priceAddImage,floatSubtractImage,floatAddImage;
    /**
     * ActivityHandler instance created in onCreate. It receives network results and also runs the
     * long-press repeat runnables, so both happen on the main thread.
     */
    private Handler handler;
    private LinearLayout openNotificationLayout;
    private Button openNotificationTv;
    private int floatDigits = 0;//浮动价格几位小数点
    /**
     * Caps the remark at 10 characters: longer input, typed or pasted, is cut to the first 10 and
     * the cursor moves to the end. The setText call fires this watcher again, but the 10-character
     * text fails the length check, so the loop stops.
     */
    private TextWatcher remarkWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s) && s.length() > 10) {
                remarkEdit.setText(s.toString().substring(0, 10));
                remarkEdit.setSelection(10);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Keeps the price field parseable while typing and refreshes the range text after each change.
     */
    private TextWatcher pointWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(TextUtils.isEmpty(s.toString().trim())){
                return;
            }
            String temp = s.toString().trim();
            int length = s.toString().trim().length();
            // substring(0) is the whole string, so this matches only a lone ".". That input
            // becomes "0." with the cursor after it, and the mirror label chaseText is updated
            // too.
            if(s.toString().trim().substring(0).equals(".")){
                String fixed = "0" + s;
                pointEdit.setText(fixed);
                chaseText.setText(fixed);
                pointEdit.setSelection(2);
            }
            // Allows at most five fraction digits, the finest step the stepping methods support.
            // Typing "1.234567" drops the last character, leaving "1.23456" with the cursor at 7.
            if(digitsAfterPoint(temp)>5){
                String fixed = temp.substring(0, length-1);
                pointEdit.setText(fixed);
                chaseText.setText(fixed);
                pointEdit.setSelection(length-1);
            }
            // Stores one less than the digit count of the text before any fix. addPrice and
            // subtractPrice recompute priceDigits from the field before stepping, so they do not
            // use this value.
            priceDigits= digitsAfterPoint(temp)-1;
        }


        // Runs after the field settles, so the visible range text follows every edit, including
        // edits made by setText in code.
        @Override
        public void afterTextChanged(Editable s) {
            checkboxCheck();
        }
    };
    /**
     * Same guard as pointWatcher, applied to the float field, except that it leaves chaseText
     * alone because the float value is not mirrored anywhere.
     */
    private TextWatcher floatWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(TextUtils.isEmpty(s.toString().trim())){
                return;
            }
            String temp = s.toString().trim();
            int length = s.toString().trim().length();
            if(s.toString().trim().substring(0).equals(".")){
                String fixed = "0" + s;
                floatPointEdit.setText(fixed);
                floatPointEdit.setSelection(2);
            }
            if(digitsAfterPoint(temp)>5){
                String fixed = temp.substring(0, length-1);
                floatPointEdit.setText(fixed);
                floatPointEdit.setSelection(length-1);

            }
            // Like priceDigits, this is one less than the count; addFloatPoint and
            // subtractFloatPoint recompute it before use.
            floatDigits = digitsAfterPoint(temp)-1;
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkboxCheck();
        }
    };
    AppSettingsCache quoteSettings;
    /**
     * Which stepping action the long-press repeat performs, one of the BTN_ constants; it is -1
     * until the first long press.
     */
    private int longPressAction = -1;
    private int priceDigits;
    AlertDialog loginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remind);
        // 禁用本页的滑动返回
        setSwipeBackEnable(false);
        // The handler is built here on the main thread, so its messages and posted runnables run
        // where views may be changed.
        handler = new ActivityHandler(this);
        quoteSettings = AppSettingsCache.getInstance(getApplicationContext());
        // Intent extras take priority. When the caller passes none, the quote last chosen and
        // stored in AppSettingsCache is used.
        showQuoteName = this.getIntent().getStringExtra("quoteName");
        showQuoteName = showQuoteName != null ? showQuoteName : quoteSettings.getRemindQuoteName();
        showQuoteId = this.getIntent().getStringExtra("quoteId");
        showQuoteId = showQuoteId != null ? showQuoteId : quoteSettings.getRemindQuoteId();
        appSettings = AppSettings.getInstance(this);

        // The views must exist before loadQuoteDetail runs, because its result is written into
        // them.
        initView();
        loadQuoteDetail();

    }

    /**
     * Looks up the views and wires this activity as the click, long-click and touch listener for
     * the controls. It then picks the starting buy/sell side from the show-price setting and ends
     * in the at-or-above mode.
     */
    public void initView() {
        titleRightIv = (ImageView) findViewById(R.id.public_tb_iv_right);
        rangeText = (TextView) findViewById(R.id.tv_remind_range);
        chaseText = (TextView) findViewById(R.id.tv_remind_jizhui);
        typeNameText = (TextView) findViewById(R.id.remind_type_name);
        currPriceText = (TextView) findViewById(R.id.remind_currPrice);
        pointEdit = (EditText) findViewById(R.id.remind_point);
        floatPointEdit = (EditText) findViewById(R.id.remind_float_point);
        pointEdit.addTextChangedListener(pointWatcher);
        floatPointEdit.addTextChangedListener(floatWatcher);
        remarkEdit = (EditText) findViewById(R.id.edt_remark);
        remarkEdit.addTextChangedListener(remarkWatcher);
        selectTypeLayout = (RelativeLayout) findViewById(R.id.remind_select_type);
        floatPointLayout = (LinearLayout) findViewById(R.id.llyt_remind_float_point);
        floatLayout = (LinearLayout) findViewById(R.id.llyt_remind_float);
        continuousLayout = (LinearLayout) findViewById(R.id.llyt_remind_continuous);
        greaterLayout = (LinearLayout) findViewById(R.id.llyt_direction_greater);
        smallLayout = (LinearLayout) findViewById(R.id.llyt_directio_small);
        expire24Layout = (LinearLayout) findViewById(R.id.llyt_expire_24);
        expire48Layout = (LinearLayout) findViewById(R.id.llyt_expire_48);
        expire72Layout = (LinearLayout) findViewById(R.id.llyt_expire_72);
        buyLayout = (LinearLayout) findViewById(R.id.llyt_buy);
        sellLayout = (LinearLayout) findViewById(R.id.llyt_sell);
        alterTextLayout= (LinearLayout) findViewById(R.id.lly_alter_text);
        priceSubtractImage = (ImageView) findViewById(R.id.imgv_price_subtract);
        priceAddImage = (ImageView) findViewById(R.id.imgv_price_add);
        floatSubtractImage = (ImageView) findViewById(R.id.imgv_float_subtract);
        floatAddImage = (ImageView) findViewById(R.id.imgv_float_add);
        openNotificationTv = (Button) findViewById(R.id.btn_open_notification);
        openNotificationLayout = (LinearLayout) findViewById(R.id.rl_open_notification);
        ((TextView) findViewById(R.id.public_tb_tv_title)).setText("添加提醒");
        findViewById(R.id.public_tb_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The activity is the click listener, so every one of these views is dispatched through
        // onClick by its id.
        titleRightIv.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
        sellLayout.setOnClickListener(this);
        floatLayout.setOnClickListener(this);
        continuousLayout.setOnClickListener(this);
        greaterLayout.setOnClickListener(this);
        smallLayout.setOnClickListener(this);
        expire24Layout.setOnClickListener(this);
        expire48Layout.setOnClickListener(this);
        expire72Layout.setOnClickListener(this);
        priceSubtractImage.setOnClickListener(this);
        priceAddImage.setOnClickListener(this);
        floatSubtractImage.setOnClickListener(this);
        floatAddImage.setOnClickListener(this);
        openNotificationTv.setOnClickListener(this);
        openNotificationTv.setBackground(getResources().getDrawable(R.drawable.quotes_setting_notification_button));

        priceSubtractImage.setOnLongClickListener(this);
        priceAddImage.setOnLongClickListener(this);
        floatSubtractImage.setOnLongClickListener(this);
        floatAddImage.setOnLongClickListener(this);

        buyCheckBox = (CheckBox) findViewById(R.id.cbox_buy);
        buyCheckBox.setOnClickListener(this);
        sellCheckBox = (CheckBox) findViewById(R.id.cbox_sell);
        // Show-price type 3 starts the form on the sell side; any other value starts on buy. Later
        // price loads fill the point field from this side.
        if (AppSettings.getInstance(this).getShowPriceType() == 3) {
            buySellType = 1;
            sellCheckBox.setChecked(true);
            buyCheckBox.setChecked(false);
        } else {
            buySellType = 0;
            buyCheckBox.setChecked(true);
            sellCheckBox.setChecked(false);
        }
        sellCheckBox.setOnClickListener(this);
        expire24CheckBox = (CheckBox) findViewById(R.id.cbox_expire_24);
        expire48CheckBox = (CheckBox) findViewById(R.id.cbox_expire_48);
        expire72CheckBox = (CheckBox) findViewById(R.id.cbox_expire_72);
        floatCheckBox = (CheckBox) findViewById(R.id.cbox_float);
        floatCheckBox.setOnClickListener(this);
        continuousCheckBox= (CheckBox) findViewById(R.id.cbox_remind_continuous);    //连续提醒
        continuousCheckBox.setOnClickListener(this);
        greaterCheckBox = (CheckBox) findViewById(R.id.cbox_direction_greater);
        smallCheckBox = (CheckBox) findViewById(R.id.cbox_direction_small);
        typeNameText.setText(showQuoteName);
        currPriceText.setText("正在获取当前报价");
        selectTypeLayout.setOnClickListener(this);
        bindTouchListeners();
        // Starts in the at-or-above mode with the float-point row hidden, so a price loaded later
        // is drawn as an at-or-above range.
        selectGreaterMode();


    }

    /**
     * These touch listeners only watch for the finger lifting, which ends a long-press repeat;
     * they do not consume events.
     */
    private void bindTouchListeners() {
        floatSubtractImage.setOnTouchListener(this);
        floatAddImage.setOnTouchListener(this);
        priceSubtractImage.setOnTouchListener(this);
        priceAddImage.setOnTouchListener(this);
    }

    /**
     * Single dispatcher for all clickable controls. Each checkbox id shares a branch with its
     * surrounding row id, so tapping either gives the same result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_tb_iv_right:   //提交
                // Ignores a second tap while an AddRemind request is in flight.
                if (submitting) {
                    return;
                }
                submit();
                break;
            // Switching side swaps in that side's cached price and band text once they are loaded.
            // Setting pointEdit also runs pointWatcher, and checkboxCheck then redraws the range
            // for the current mode, replacing the band text unless the mode is float or
            // continuous.
            case R.id.cbox_buy:
            case R.id.llyt_buy:
                sellCheckBox.setChecked(false);
                buyCheckBox.setChecked(true);
                buySellType = 0;
                if (!buyPrice.equals("")) {
                    pointEdit.setText(buyPrice);
                    chaseText.setText(buyPrice);
                }
                if (!buyRemindText.equals("")) {
                    rangeText.setText(buyRemindText);
                }
                checkboxCheck();
                break;
            case R.id.cbox_sell:
            case R.id.llyt_sell:
                sellCheckBox.setChecked(true);
                buyCheckBox.setChecked(false);
                buySellType = 1;
                if (!sellPrice.equals("")) {
                    pointEdit.setText(sellPrice);
                    chaseText.setText(sellPrice);
                }
                if (!sellRemindText.equals("")) {
                    rangeText.setText(sellRemindText);
                }
                checkboxCheck();
                break;
            // Float mode shows the float-point row and draws the band around the point.
            case R.id.cbox_float:
            case R.id.llyt_remind_float:
                selectFloatMode();
                updateFloatRangeText();
                alterTextLayout.setVisibility(View.VISIBLE);
                break;
            // Continuous mode uses the same float-point input and band text as float mode but
            // sends compare 3. It also makes the float row visible.
            case R.id.cbox_remind_continuous://连续提醒
            case R.id.llyt_remind_continuous:
                compareType = 3;
                floatCheckBox.setChecked(false);
                greaterCheckBox.setChecked(false);
                smallCheckBox.setChecked(false);
                continuousCheckBox.setChecked(true);
                floatPointLayout.setVisibility(View.VISIBLE);
                floatLayout.setVisibility(View.VISIBLE);
                updateFloatRangeText();
                alterTextLayout.setVisibility(View.VISIBLE);
                break;
            // The at-or-above and at-or-below modes need no float value, so the float row and the
            // alter text row are hidden; the float text itself is kept.
            case R.id.llyt_direction_greater:
                compareType = 0;
                greaterCheckBox.setChecked(true);
                smallCheckBox.setChecked(false);
                floatCheckBox.setChecked(false);
                continuousCheckBox.setChecked(false);
                updateGreaterRangeText();
                floatPointLayout.setVisibility(View.GONE);
                alterTextLayout.setVisibility(View.GONE);
                break;
            case R.id.llyt_directio_small:
                compareType = 1;
                greaterCheckBox.setChecked(false);
                smallCheckBox.setChecked(true);
                floatCheckBox.setChecked(false);
                continuousCheckBox.setChecked(false);
                updateSmallRangeText();
                floatPointLayout.setVisibility(View.GONE);
                alterTextLayout.setVisibility(View.GONE);
                break;
            // The three expiry rows act as a radio group: each tap checks one box, clears the
            // other two and sets expireDays.
            case R.id.llyt_expire_24:
                expireDays = 1;
                expire24CheckBox.setChecked(true);
                expire48CheckBox.setChecked(false);
                expire72CheckBox.setChecked(false);
                break;
            case R.id.llyt_expire_48:
                expireDays = 7;
                expire24CheckBox.setChecked(false);
                expire48CheckBox.setChecked(true);
                expire72CheckBox.setChecked(false);
                break;
            case R.id.llyt_expire_72:
                expireDays = 15;
                expire24CheckBox.setChecked(false);
                expire48CheckBox.setChecked(false);
                expire72CheckBox.setChecked(true);
                break;
            // A single tap steps once; holding the button is handled by onLongClick.
            case R.id.imgv_price_subtract: //价格-按钮
                subtractPrice();
                break;
            case R.id.imgv_price_add://价格+按钮
                addPrice();
                break;
            case R.id.imgv_float_subtract://浮动点-按钮
                subtractFloatPoint();
                break;
            case R.id.imgv_float_add://浮动点+按钮
                addFloatPoint();
                break;
            // Opens the system notification settings; onResume re-checks the permission when the
            // user returns.
            case R.id.btn_open_notification:
                NotificationUtils.openNotificationSettings(this);
                break;
        }
    }

    /**
     * Sets the same state as tapping the at-or-above row but does not redraw the range text; it
     * runs once at start-up, before any price is known.
     */
    private void selectGreaterMode() {
        compareType = 0;
        floatCheckBox.setChecked(false);
        greaterCheckBox.setChecked(true);
        smallCheckBox.setChecked(false);
        continuousCheckBox.setChecked(false);
        floatPointLayout.setVisibility(View.GONE);
        alterTextLayout.setVisibility(View.GONE);
    }

    /**
     * Sets compare type 2 and shows the float row; the caller redraws the range text.
     */
    private void selectFloatMode() {
        compareType = 2;
        floatCheckBox.setChecked(true);
        greaterCheckBox.setChecked(false);
        smallCheckBox.setChecked(false);
        continuousCheckBox.setChecked(false);
        floatPointLayout.setVisibility(View.VISIBLE);
        alterTextLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Steps the float value up by one unit of its last fraction digit, so "0.5" becomes "0.6" and
     * "2" becomes "3". A result is written back only if it is not negative.
     */
    private void addFloatPoint() {
        String str = floatPointEdit.getText().toString().trim();
        if (TextUtils.isEmpty(str)) return;
        floatDigits = digitsAfterPoint(str);
        // Adds 10 to the power of minus floatDigits; see addStep for the supported digit counts.
        Double v = addStep(Double.valueOf(NumberUtils.parseDouble(str)),floatDigits);
        str = CommonUtils.formatDouble(v, floatDigits, false);
        // Parses the formatted text back so the non-negative check applies to what would actually
        // be shown.
        Double protectDouble = Double.valueOf(NumberUtils.parseDouble(str));
        if (protectDouble < 0) return;
        floatPointEdit.setText(str);
        floatPointEdit.setSelection(str.length());
    }

    /**
     * Mirror of addFloatPoint going down. At "0" the step gives -1, which is refused, so the field
     * stays at "0".
     */
    private void subtractFloatPoint() {
        String str = floatPointEdit.getText().toString().trim();
        if (TextUtils.isEmpty(str)) return;
        floatDigits = digitsAfterPoint(str);
        Double v = subtractStep(Double.valueOf(NumberUtils.parseDouble(str)),floatDigits);
        str = CommonUtils.formatDouble(v, floatDigits, false);
        Double protectDouble = Double.valueOf(NumberUtils.parseDouble(str));
        if (protectDouble < 0) return;
        floatPointEdit.setText(str);
        floatPointEdit.setSelection(str.length());
    }

    /**
     * Steps the point down by one unit of its last fraction digit, so "3512.5" becomes "3512.4". A
     * result below zero is refused and the field is left unchanged. Writing pointEdit runs
     * pointWatcher, which refreshes the range text.
     */
    private void subtractPrice() {
        String str = pointEdit.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            return;
        }

        priceDigits  = digitsAfterPoint(str);
        Double v = subtractStep( Double.valueOf(NumberUtils.parseDouble(str)),priceDigits);
        str = CommonUtils.formatDouble(v, priceDigits, false);
        Double protectDouble = Double.valueOf(NumberUtils.parseDouble(str));
        if (protectDouble < 0) return;
        chaseText.setText(str);
        pointEdit.setText(str);
        pointEdit.setSelection(str.length());

    }

    /**
     * Steps the point up by one unit of its last fraction digit, so "99.9" moves by 0.1 and "100"
     * by 1. chaseText mirrors the new value.
     */
    private void addPrice() {
        String str = pointEdit.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        priceDigits  = digitsAfterPoint(str);
        Double v = addStep(Double.valueOf(NumberUtils.parseDouble(str)),priceDigits);
        str = CommonUtils.formatDouble(v, priceDigits, false);
        Double protectDouble = Double.valueOf(NumberUtils.parseDouble(str));
        if (protectDouble < 0) return;
        chaseText.setText(str);
        pointEdit.setText(str);
        pointEdit.setSelection(str.length());
    }

    /**
     * 计算几位小数点
     */
    private int digitsAfterPoint(String str){

        // Counts the characters after the first dot: "12.345" gives 3 and "12" gives 0. "12." and
        // "." also give 0, because split drops trailing empty pieces.
        if(!TextUtils.isEmpty(str)&&str.contains(".")){
            String[] split = str.split("\\.");
            if(split.length>1){
                return split[1].length();
            }
        }
        return 0;
    }

    /**
     * 处理减法
     */
    private Double subtractStep(Double priceDouble, int priceDigits) {
        // The step is 10 to the power of minus priceDigits for 0 through 5 digits, so "3.14159"
        // steps by 0.00001. Any other count leaves dd at 0.0, and the method returns 0.0 instead
        // of a stepped value.
        Double dd = 0.0;
        switch (priceDigits){
            case 0:
                dd= NumberUtils.subtract2(priceDouble, 1);
                break;
            case 1:
                dd = NumberUtils.subtract2(priceDouble, 0.1);
                break;
            case 2:
                dd = NumberUtils.subtract2(priceDouble, 0.01);
                break;
            case 3:
                dd = NumberUtils.subtract2(priceDouble, 0.001);
                break;
            case 4:
                dd = NumberUtils.subtract2(priceDouble, 0.0001);
                break;
            case 5:
                dd = NumberUtils.subtract2(priceDouble, 0.00001);
                break;

        }
        return dd;
    }

    /**
     * 处理加法
     */
    private Double addStep(Double priceDouble, int priceDigits) {
        // Uses the same step table as subtractStep but adds. For example, with 0 digits "7"
        // becomes 8, and a count above 5 returns 0.0.
        Double dd = 0.0;
        switch (priceDigits){
            case 0:
                dd= NumberUtils.add2(priceDouble, 1);
                break;
            case 1:
                dd = NumberUtils.add2(priceDouble, 0.1);
                break;
            case 2:
                dd = NumberUtils.add2(priceDouble, 0.01);
                break;
            case 3:
                dd = NumberUtils.add2(priceDouble, 0.001);
                break;
            case 4:
                dd = NumberUtils.add2(priceDouble, 0.0001);
                break;
            case 5:
                dd = NumberUtils.add2(priceDouble, 0.00001);
                break;

        }
        return dd;
    }

    /**
     * Handles the result of the quote picker, request code 1000. Both the id and the name must be
     * non-empty. The pick is saved in AppSettingsCache, so the next opening without extras starts
     * on it, and the detail is then reloaded for the new quote.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        switch (requestCode) {
            case 1000: //选择品种
                String quoteid = data.getStringExtra("qid");
                String qname = data.getStringExtra("qname");
                if (TextUtils.isEmpty(quoteid) || TextUtils.isEmpty(qname)) {
                    return;
                }
                showQuoteId = quoteid;
                showQuoteName = qname;
                typeNameText.setText(showQuoteName);
                quoteSettings.setRemindQuoteId(showQuoteId);
                quoteSettings.setRemindQuoteName(showQuoteName);
                loadQuoteDetail();
                break;
            default:
                break;
        }

    }

    /**
     * Draws the band "≤ point − float or ≥ point + float", treating an empty float as 0 and
     * clamping the lower bound at 0. With point 100 and float 2 the text reads ≤98 or ≥102; with
     * point 1 and float 2 the lower bound shows 0.
     */
    private void updateFloatRangeText() {
        if (TextUtils.isEmpty(pointEdit.getText().toString())) return;
        try {
            Double point = Double.valueOf(NumberUtils.parseDouble(pointEdit.getText().toString()));
            String floatStr = floatPointEdit.getText().toString().trim();
            if (TextUtils.isEmpty(floatStr)) {
                Double f = 0.0;
                rangeText.setText(
                        "提醒价格: ≤" + decimalFormat.format(point - f > 0 ? point - f : 0) + "或 ≥" +
                                decimalFormat.format(point + f) + " 提醒");
            } else {
                Double f = Double.valueOf(NumberUtils.parseDouble(floatStr));
                rangeText.setText(
                        "提醒价格: ≤" + decimalFormat.format(point - f > 0 ? point - f : 0) + "或 ≥" +
                                decimalFormat.format(point + f) + " 提醒");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the point is empty, so the last range text stays visible.
     */
    private void updateGreaterRangeText() {
        if (TextUtils.isEmpty(pointEdit.getText().toString())) {
            return;
        }
        try {
            Double point = Double.valueOf(NumberUtils.parseDouble(pointEdit.getText().toString()));
            rangeText.setText("提醒价格: ≥" + decimalFormat.format(point));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void updateSmallRangeText() {
        if (TextUtils.isEmpty(pointEdit.getText().toString())) {
            return;
        }
        try {
            Double point = Double.valueOf(NumberUtils.parseDouble(pointEdit.getText().toString()));
            rangeText.setText("提醒价格: ≤" + decimalFormat.format(point));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one range renderer from the checkbox states, checking at-or-above first, then
     * at-or-below, float and continuous; float and continuous share the band text. With no box
     * checked, the text is left alone.
     */
    public void checkboxCheck() {
        boolean grc = greaterCheckBox.isChecked();
        boolean smc = smallCheckBox.isChecked();
        boolean flc = floatCheckBox.isChecked();
        boolean cc = continuousCheckBox.isChecked();
        if (grc) {
            updateGreaterRangeText();
        } else if (smc) {
            updateSmallRangeText();
        } else if (flc) {
            updateFloatRangeText();
        }else if (cc) {
            updateFloatRangeText();
        }
    }


    /**
     * 提交数据
     */
    private void submit() {
        // Validates in order and stops at the first problem, showing it as the field's error. The
        // point must be non-empty and must be digits with an optional fraction, so "12" and "12.5"
        // pass while ".5", "12." and "-1" fail.
        String pointStr = pointEdit.getText().toString();
        if (pointStr.equals("")) {
            pointEdit.setError("提醒点不允许为空！");
            return;
        }
        if (!pointStr.matches("\\d+(\\.\\d+)?")) {
            pointEdit.setError("价格格式不正确！");
            return;
        }

        String floatStr = floatPointEdit.getText().toString();
        // Float and continuous modes need a float value in the same format that is not larger than
        // the point; for example, point 5 with float 6 is rejected.
        if (floatCheckBox.isChecked()) {
            if (floatStr.equals("")) {
                floatPointEdit.setError("浮动点不允许为空！");
                return;
            }
            if (!floatStr.matches("\\d+(\\.\\d+)?")) {
                floatPointEdit.setError("浮动价格格式不正确！");
                return;
            }
            if (NumberUtils.parseDouble(floatStr) > NumberUtils.parseDouble(pointStr)) {
                floatPointEdit.setError("浮动点位不能大于基准价格！");
                return;
            }
        }
        if (continuousCheckBox.isChecked()) {
            if (floatStr.equals("")) {
                floatPointEdit.setError("浮动点不允许为空！");
                return;
            }
            if (!floatStr.matches("\\d+(\\.\\d+)?")) {
                floatPointEdit.setError("浮动价格格式不正确！");
                return;
            }
            if (NumberUtils.parseDouble(floatStr) > NumberUtils.parseDouble(pointStr)) {
                floatPointEdit.setError("浮动点位不能大于基准价格！");
                return;
            }
        }
        // submitRemind reads the compare code, side, point, float flag and value, start, end and
        // remark from this bean.
        RemindBean remind = new RemindBean();
        remind.id = showQuoteId;
        remind.point = NumberUtils.parseDouble(pointStr);
        remind.qname = showQuoteName;
        remind.compare = compareType;   //提醒方式
        // Only modes 2 and 3 carry a float price, and isFloatPush decides whether submitRemind
        // sends float_price.
        if (compareType == 2||compareType == 3) {    //2浮动，3连续
            remind.isFloatPush = 1;
            remind.floatPrice = NumberUtils.parseDouble(floatStr);
        } else {
            remind.isFloatPush = 0;
        }

        remind.time = CommonUtils.formatCurrentTime("MM-dd HH:mm");
        remind.start = System.currentTimeMillis();
        // The product is computed as an int before it is widened; 15 days is 1,296,000,000 ms,
        // which fits in an int. With expireDays 7, end is start plus 604,800,000 ms, taken from a
        // separate currentTimeMillis call.
        remind.end = System.currentTimeMillis() + (expireDays * 24 * 3600 * 1000);
        remind.expire = expireDays;
        remind.buySell = buySellType;    //提醒价格类型
        if (remarkEdit.getText() != null) {
            remind.remark = remarkEdit.getText().toString();
        }
        // An empty access token means the user is not logged in. A dialog appears whose two
        // buttons only close it, and nothing is submitted.
        if (UserDataCache.getInstance(getApplicationContext()).getUser().accessToken.equals("")) {
            loginDialog = DialogFactory.getInstance(this).showTwoButtonDialog("登录", "您还未登录，请先登录后在进行操作，" +
                            "谢谢，如果您还没有示例应用的帐号，请点击免费注册！", "立即登录", "免费注册",
                    new DialogFactory.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            loginDialog.dismiss();
                        }
                    }, new DialogFactory.DialogClickListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            loginDialog.dismiss();
                        }
                    });
            return;
        }
        submitRemind(remind);
    }

    /**
     * 获取具体的商品详情 主要是获取买的价格是什么
     */
    private void loadQuoteDetail() {
        // Requests the selected quote's detail. The result reaches the views only through the
        // handler: status 1000 with non-null quotes posts the quote, and every other outcome posts
        // an error message.
        ApiParams request = new ApiParams("GetQuotesDetail");
        request.put("id", showQuoteId);
        request.put("uid", UserDataCache.getInstance(getApplicationContext()).getUser().uid);
        RequestManager.getInstance().requestWithRtp(0,
                ServerUrls.baseServerUrl,
                CommonUtils.getCommonHttpHeaders(getApplicationContext(), request),
                request, GetQuotesDetailModuleInfo.class,
                new RequestManager.ResultCallback<GetQuotesDetailModuleInfo>() {
                    @Override
                    public void onComplete(GetQuotesDetailModuleInfo result) {
                    }

                    @Override
                    public void onSuccess(GetQuotesDetailModuleInfo result) {
                        // Drops callbacks that arrive after the screen has started closing.
                        if (isFinishing()) {
                            return;
                        }
                        if (result != null) {
                            Message message = Message.obtain();
                            if (result.status == 1000) {
                                message.what = TYPE_BROADCAST_SUCCESS;
                                if (result.data != null && result.data.quotes != null) {
                                    message.obj = result.data.quotes;
                                    handler.sendMessage(message);
                                } else {
                                    handler.obtainMessage(TYPE_BROADCAST_ERROR,
                                            CommonUtils.getDefaultErrorMessage()).sendToTarget();
                                }
                            } else {
                                message.what = TYPE_BROADCAST_ERROR;
                                message.obj = result.desc;
                                handler.sendMessage(message);
                            }
                        } else {
                            handler.obtainMessage(TYPE_BROADCAST_ERROR,
                                    CommonUtils.getDefaultErrorMessage()).sendToTarget();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (isFinishing()) {
                            return;
                        }
                        handler.obtainMessage(TYPE_BROADCAST_ERROR,
                                CommonUtils.getDefaultErrorMessage()).sendToTarget();
                    }
                });
    }

    /**
     * 提交添加提醒价格
     *
     * @param remind 对象
     */
    private void submitRemind(RemindBean remind) {
        // Set first so that further taps on submit are ignored until the handler resets the flag
        // on success or error.
        submitting = true;
        ApiParams request = new ApiParams("AddRemind");
        request.put("accessToken", UserDataCache.getInstance(getApplicationContext()).getUser()
                .accessToken);
        // remindType stays "PUSH" in this class, and the user id goes in type_detail.
        request.put("type", remindType);    //APP推送类型
        request.put("type_detail", UserDataCache.getInstance(getApplicationContext())
                .getUser().uid);
        request.put("quote_type_id", showQuoteId);
        request.put("quote_type_name", showQuoteName);
        request.put("compare", remind.compare + "");
        request.put("buy_sell", remind.buySell + "");

        request.put("point", remind.point + "");
        // float_price and remark are sent only when present, so at-or-above and at-or-below alerts
        // omit the float and an empty remark is not sent.
        if (remind.isFloatPush == 1) {//如果是浮动价格需要传递浮动点
            request.put("float_price", remind.floatPrice + "");
        }
        request.put("start_time", remind.start + "");
        request.put("end_time", remind.end + "");
        if(!TextUtils.isEmpty(remind.remark)){
            request.put("remark", remind.remark);
        }
        // Posts the progress-dialog message before the request starts.
        handler.obtainMessage(TYPE_ADD_START).sendToTarget();
        // These callbacks do not check isFinishing; the handler does that check before touching
        // the activity.
        RequestManager.getInstance().requestWithTimeout370(1,
                ServerUrls.quoteClientUrl,
                CommonUtils.getCommonHttpHeaders(getApplicationContext(), request),
                request, BaseRespModel.class, new RequestManager.ResultCallback<BaseRespModel>() {
                    @Override
                    public void onComplete(BaseRespModel result) {
                    }

                    @Override
                    public void onSuccess(BaseRespModel result) {
                        if (result != null) {
                            if (result.status == 1000) {
                                handler.sendEmptyMessage(TYPE_ADD_SUCCESS);
                            } else {
                                handler.obtainMessage(TYPE_ADD_ERROR, result.desc).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(TYPE_ADD_ERROR, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                        }

                    }

                    @Override
                    public void onError(VolleyError error) {
                        handler.obtainMessage(TYPE_ADD_ERROR, CommonUtils.getDefaultErrorMessage()).sendToTarget();
                    }
                });
    }

    /**
     * The handler is static and holds only a weak reference, so queued messages and posted
     * long-press runnables do not keep a destroyed activity reachable. Each message is dropped
     * once the activity is gone or finishing.
     */
    static class ActivityHandler extends Handler {
        WeakReference<AddRemindActivity> activityRef;

        ActivityHandler(AddRemindActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddRemindActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case TYPE_BROADCAST_PRICE:
                    break;
                // Clearing the cached prices and band texts means later buy/sell switches leave
                // the point field and range text as they are.
                case TYPE_BROADCAST_ERROR:
                    activity.currPriceText.setText("报价获取失败");
                    activity.buyPrice = "";
                    activity.buyRemindText = "";
                    activity.sellRemindText = "";
                    activity.sellPrice = "";
                    break;
                // Caches both prices and builds a default float and band for each side, then fills
                // the point field from the selected side.
                case TYPE_BROADCAST_SUCCESS://获取报价成功
                    QuotesBean quote = (QuotesBean) msg.obj;
                    activity.currPriceText.setText("买:" + quote.getBuy() + " 卖:" + quote.getSell());
                    activity.buyPrice = "" + quote.getBuy();
                    activity.sellPrice = "" + quote.getSell();
                    // The default float is 2 when the price is at least 10 and 0.5 otherwise, and
                    // it is written to the float field only for the selected side. Buy 3512 gives
                    // "≤3510或 ≥3514", buy 6.3 gives "≤5.8或 ≥6.8", and buy 0.3 clamps the lower
                    // bound to 0.
                    if (quote.getDoubleBuy() >= 10) {
                        if (activity.buySellType == 0) {
                            activity.floatPointEdit.setText("2");
                        }
                        activity.buyRemindText = "提醒价格: ≤" + activity.decimalFormat.format
                                (quote.getDoubleBuy() - 2.0 > 0 ? quote
                                        .getDoubleBuy() - 2.0 : 0) + "或 ≥" + activity.decimalFormat
                                .format(quote.getDoubleBuy() + 2.0) + " 提醒";
                    } else {
                        if (activity.buySellType == 0) {
                            activity.floatPointEdit.setText("0.5");
                        }
                        activity.buyRemindText = "提醒价格: ≤" + activity.decimalFormat.format
                                (quote.getDoubleBuy() - 0.5 > 0 ? quote
                                        .getDoubleBuy() - 0.5 : 0) + "或 ≥" + activity.decimalFormat
                                .format(quote.getDoubleBuy() + 0.5) + " 提醒";
                    }
                    if (quote.getDoubleSell() >= 10) {
                        if (activity.buySellType == 1) {
                            activity.floatPointEdit.setText("2");
                        }
                        activity.sellRemindText = "提醒价格: ≤" + activity.decimalFormat.format
                                (quote.getDoubleSell() - 2.0 > 0 ? quote
                                        .getDoubleSell() - 2.0 : 0) + "或 ≥" + activity.decimalFormat
                                .format(quote.getDoubleSell() + 2.0) + " 提醒";
                    } else {
                        if (activity.buySellType == 1) {
                            activity.floatPointEdit.setText("0.5");
                        }
                        activity.sellRemindText = "提醒价格: ≤" + activity.decimalFormat.format
                                (quote.getDoubleSell() - 0.5 > 0 ? quote
                                        .getDoubleSell() - 0.5 : 0) + "或 ≥" + activity.decimalFormat
                                .format(quote.getDoubleSell() + 0.5) + " 提醒";
                    }
                    // This setText runs pointWatcher, and checkboxCheck below then redraws the
                    // range for the current mode, so the final text follows whichever mode is
                    // checked.
                    if (activity.buySellType == 0) {
                        activity.pointEdit.setText(quote.getBuy());
                        activity.chaseText.setText(quote.getBuy());
                        activity.rangeText.setText(activity.buyRemindText);
                    } else if (activity.buySellType == 1) {
                        activity.pointEdit.setText(quote.getSell());
                        activity.chaseText.setText(quote.getSell());
                        activity.rangeText.setText(activity.sellRemindText);
                    }
                    activity.checkboxCheck();

                    break;
                // On success the dialog is dismissed first, then a toast is shown and the screen
                // closes.
                case TYPE_ADD_SUCCESS:
                    activity.submitting = false;
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    ToastUtils.showToast(activity.getApplicationContext(), "添加成功");
                    activity.finish();
                    break;
                // The loading dialog is created on first use and shown again afterwards, so
                // repeated submits reuse one dialog.
                case TYPE_ADD_START:
                case TYPE_UI_DIALOG:
                    if (activity.progressDialog == null) {
                        activity.progressDialog = DialogFactory.getInstance(activity).showLoadingDialog( "正在添加,请稍后...");
                    } else {
                        if (!activity.progressDialog.isShowing()) {
                            activity.progressDialog.show();
                        }
                    }
                    break;
                // On failure the form stays open and the toast shows the server's desc or the
                // default message.
                case TYPE_ADD_ERROR: {
                    activity.submitting = false;
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    ToastUtils.showToast(activity, "添加失败(" + msg.obj + ")");
                    break;
                }
                case TYPE_SHOW_MESSAGE: {
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    String text = (String) msg.obj;
                    DialogFactory.getInstance(activity).showMessageDialog(text);
                    break;
                }
                case TYPE_LOAD_ERROR:
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    ToastUtils.showToast(activity.getApplicationContext(), "加载失败");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Every exit, including a successful submit, uses this custom closing animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.cricle_comment_ppw, R.anim.cricle_comment_close_ppw);
    }

    /**
     * Records which button is held and starts the 50 ms repeat. Returning false leaves the long
     * press unconsumed, so the framework still delivers the click on release, adding one more
     * step.
     */
    @Override
    public boolean onLongClick(View v) {
        isPressing = true;
        switch (v.getId()) {
            case R.id.imgv_price_subtract://价格-按钮
                longPressAction = BTN_PRICE_SUBTRACT;
                break;
            case R.id.imgv_price_add://价格+按钮
                longPressAction = BTN_PRICE_ADD;
                break;
            case R.id.imgv_float_subtract://浮动点-按钮
                longPressAction = BTN_FLOAT_SUBTRACT;
                break;
            case R.id.imgv_float_add://浮动点+按钮
                longPressAction = BTN_FLOAT_DADD;
                break;
        }
        startRepeating();
        return false;
    }
    /**
     * Each run re-posts itself while isPressing is true. Once onTouch clears the flag, the next
     * pending run finds it false and the chain ends with no extra step.
     */
    private void startRepeating() {
        // 每隔 50ms 重复执行一次
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPressing) {
                    repeatAction();
                    startRepeating(); // 继续设置下一次重复
                }
            }
        }, 50);
    }
    /**
     * Sends the held button to the same stepping method a tap uses, so the non-negative and digit
     * rules also hold during a hold.
     */
    private void repeatAction() {
        // 根据不同的按钮执行不同的操作
        switch (longPressAction) {
            case BTN_PRICE_SUBTRACT:
                subtractPrice();
                break;
            case BTN_PRICE_ADD:
                addPrice();
                break;
            case BTN_FLOAT_SUBTRACT:
                subtractFloatPoint();
                break;
            case BTN_FLOAT_DADD:
                addFloatPoint();
                break;
        }
    }

    /**
     * Returns false so the view still processes the touch itself, which is what produces its click
     * and long click.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.imgv_price_subtract:
                handleEvent(event);

                break;
            case R.id.imgv_price_add:
                handleEvent(event);

                break;
            case R.id.imgv_float_subtract:
                handleEvent(event);

                break;
            case R.id.imgv_float_add:

                handleEvent(event);
                break;
        }
        return false;
    }
    /**
     * Only lift and cancel matter: either one ends the repeat by clearing isPressing, while
     * presses and moves are ignored.
     */
    private void handleEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isPressing = false;
                break;
        }
    }

    /**
     * Checked on every resume, so returning from the system settings hides the prompt once
     * notifications are enabled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(NotificationUtils.isNotificationEnabled(this)){
            openNotificationLayout.setVisibility(View.GONE);
        }else{
            openNotificationLayout.setVisibility(View.VISIBLE);

        }
    }
}
