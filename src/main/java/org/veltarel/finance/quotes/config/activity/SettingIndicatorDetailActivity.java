/*
 * Edits the parameters of one chart indicator, chosen by an integer "type" extra, and saves them
 * through the GoldenSectionHelper settings object. onCreate binds the shared views and then calls
 * setupIndicatorView, which switches on the type to fill in the title, row labels, current values,
 * hint ranges, legend rows, visible rows and the explanation-page intent. onClick switches on the
 * same type number to validate and save, or to write defaults and close, and also keeps the
 * support-pressure checkboxes to a single choice. The two switches and the views bound only in
 * certain cases (MA views, support checkboxes) must stay in step, because both are keyed by the
 * same numbers. QuotaAdapter draws the legend from the quotaItems list that setupIndicatorView
 * fills.
 */
package org.veltarel.finance.quotes.config.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnobex.corechart.data.IndicatorType;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.ComponentRouter;
import org.ellalix.utils.DensityUtil;
import org.ellalix.utils.NumberParseUtil;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.config.GoldenSectionHelper;
import org.veltarel.finance.helper.ToastHelper;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.widget.ItemIndicatorMaView;

/**
 * The activity registers itself as the click listener for the buttons, the right title and the
 * support-pressure views, and onClick tells them apart by view id. It declares
 * CompoundButton.OnCheckedChangeListener, but the shown code never registers it on any view.
 */
public class SettingIndicatorDetailActivity extends AbstractActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Read once in onCreate from the "type" extra, defaulting to 0 when the extra is missing. Type
     * 0 matches no case in either switch. The page then keeps the layout's default text, an empty
     * legend and a confirm button that does nothing, while reset only closes the page.
     */
    private int indicatorType;

    private TextView titleView;
    private TextView rightTitleView;
    private TextView descView;

    /**
     * Row N's label and input hold the Nth parameter of the current indicator. For example, for
     * MACD row 1 holds S, row 2 holds L and row 3 holds M, and the confirm branch reads them back
     * in that order as field1..field3.
     */
    private TextView indicatorName1;
    private TextView indicatorName2;
    private TextView indicatorName3;
    private TextView indicatorName4;
    private TextView indicatorName5;
    private EditText input1;
    private EditText input2;
    private EditText input3;
    private EditText input4;
    private EditText input5;
    /**
     * The first three parameter rows are hidden one by one for indicators with fewer parameters.
     * Rows 4 and 5 are toggled by id lookups in the cases that need them, so they have no fields
     * here.
     */
    private LinearLayout indicatorLayout1;
    private LinearLayout indicatorLayout2;
    private LinearLayout indicatorLayout3;

    // 均线
    private LinearLayout maLayout;

    /**
     * Bound only in the type-101 branch of setupIndicatorView and left null for every other type.
     * onClick touches them only when indicatorType is 101, so this holds only while both switches
     * use the same number for MA.
     */
    private ItemIndicatorMaView maView1;
    private ItemIndicatorMaView maView2;
    private ItemIndicatorMaView maView3;
    private ItemIndicatorMaView maView4;
    private ItemIndicatorMaView maView5;
    private ItemIndicatorMaView maView6;
    private ItemIndicatorMaView maView7;
    private ItemIndicatorMaView maView8;

    /**
     * Container for the legend list. It is shown at the start of setup and hidden for types 3, 7
     * and 101. Types 3 and 7 show fixed colour swatches instead.
     */
    private LinearLayout quotaLayout;
    private Button okButton;
    private Button resetButton;
    private ListView quotaListView;

    /**
     * This exact list instance is handed to QuotaAdapter, so setupIndicatorView clears it and adds
     * to it in place and then calls notifyDataSetChanged. Replacing the list with a new one would
     * leave the adapter drawing the old list.
     */
    private List<QuotaItem> quotaItems = new ArrayList<QuotaItem>();

    private QuotaAdapter quotaAdapter;

    /**
     * Built in setupIndicatorView with a title extra for every type and a url extra only in the
     * cases that set one. It is started when the right title view is tapped.
     */
    private Intent webIntent;

    /**
     * Holds the numeric parameter rows. It is swapped out for supportLayout only when the type is
     * 100.
     */
    private LinearLayout otherIndicatorLayout;

    // 支撑压力指标
    private ConstraintLayout supportLayout;

    /**
     * Bound and given click listeners only in the type-100 branch of setupIndicatorView, so click
     * ids for these views can reach onClick only on that page. onClick makes them act as a
     * single-choice group.
     */
    private CheckBox classicCheck, fibonacciCheck, woodieCheck, camillaCheck, denmarkCheck, wuzhishanCheck;
    /**
     * The int values stored with setSupportType and read back with getSupportType. Both the
     * restore step in setupIndicatorView and the save step in onClick map them to the six
     * checkboxes in this order, so renumbering them would change what a stored value selects.
     */
    public static final int SUPPORT_INDICATOR_CLASSIC = 0;
    public static final int SUPPORT_INDICATOR_Fibonacci = 1;
    public static final int SUPPORT_INDICATOR_Woodie = 2;
    public static final int SUPPORT_INDICATOR_Camilla = 3;
    public static final int SUPPORT_INDICATOR_Denmark = 4;
    public static final int SUPPORT_INDICATOR_WUZHISHAN = 5;

    public static final int SUPPORT_TYPE_K = 0;
    public static final int SUPPORT_TYPE_DAY = 1;


    /**
     * Order matters here: the adapter and the settings object are created, and the layout and
     * views are bound, before setupIndicatorView runs, because that method uses all of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested on every API level except 26, where the requested orientation is
        // left unchanged.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The adapter must exist before setupIndicatorView calls notifyDataSetChanged on it, and
        // before the list view is given it below.
        quotaAdapter = new QuotaAdapter(this, quotaItems);
        int orientation = getResources().getConfiguration().orientation;
        // In landscape the status bar is set to the transparent public colour and the window is
        // made full screen. This reads the configuration at creation time.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            setStatusBarColor(getResources().getColor(R.color.public_trans));
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Assigned before setupIndicatorView reads the stored values through it and before onClick
        // writes to it. Every method in this class uses this one instance.
        settings = GoldenSectionHelper.getInstance(getApplicationContext());

        // The layout must be set before any findViewById call below, or the lookups would return
        // null.
        setContentView(R.layout.activity_setting_indicator_detail);
        setSwipeBackEnable(false);


        // The extra is read after the layout is set but before setupIndicatorView, which branches
        // on it.
        indicatorType = getIntent().getIntExtra("type", 0);

        titleView = (TextView) findViewById(R.id.public_tb_tv_title);
        rightTitleView = (TextView) findViewById(R.id.public_tb_tv_right);
        descView = (TextView) findViewById(R.id.tv_indicator_desc);
        maLayout = (LinearLayout) findViewById(R.id.ll_ma);

        // Each of the five parameter rows reuses the same child ids, so every lookup first finds
        // the row and then searches inside it. A lookup on the activity alone would return only
        // the first matching child.
        indicatorName1 = (TextView) findViewById(R.id.lin_indicator_1).findViewById(R.id.tv1);
        indicatorName2 = (TextView) findViewById(R.id.lin_indicator_2).findViewById(R.id.tv2);
        indicatorName3 = (TextView) findViewById(R.id.lin_indicator_3).findViewById(R.id.tv3);
        indicatorName4 = (TextView) findViewById(R.id.lin_indicator_4).findViewById(R.id.tv4);
        indicatorName5 = (TextView) findViewById(R.id.lin_indicator_5).findViewById(R.id.tv5);
        // TYPE_CLASS_NUMBER with no extra flags gives a digits-only keyboard, with no sign or
        // decimal point, for the inputs it is set on.
        input1 = (EditText) findViewById(R.id.lin_indicator_1).findViewById(R.id.m_trade_et_input);
        input1.setInputType(InputType.TYPE_CLASS_NUMBER);
        input2 = (EditText) findViewById(R.id.lin_indicator_2).findViewById(R.id.m_trade_et_input);
        input2.setInputType(InputType.TYPE_CLASS_NUMBER);
        input3 = (EditText) findViewById(R.id.lin_indicator_3).findViewById(R.id.m_trade_et_input);
        input3.setInputType(InputType.TYPE_CLASS_NUMBER);
        input4 = (EditText) findViewById(R.id.lin_indicator_4).findViewById(R.id.m_trade_et_input);
        input5 = (EditText) findViewById(R.id.lin_indicator_5).findViewById(R.id.m_trade_et_input);

        otherIndicatorLayout = (LinearLayout) findViewById(R.id.ll_other_indicator);
        supportLayout = (ConstraintLayout) findViewById(R.id.ll_support);

        input4.setInputType(InputType.TYPE_CLASS_NUMBER);
        indicatorLayout1 = (LinearLayout) findViewById(R.id.lin_indicator_1);
        indicatorLayout2 = (LinearLayout) findViewById(R.id.lin_indicator_2);
        indicatorLayout3 = (LinearLayout) findViewById(R.id.lin_indicator_3);
        quotaLayout = (LinearLayout) findViewById(R.id.lin_quotas);

        okButton = (Button) findViewById(R.id.btn_ok);
        quotaListView = (ListView) findViewById(R.id.lv_quotas);
        quotaListView.setAdapter(quotaAdapter);

        // The activity itself handles these clicks. onClick tells confirm, reset and the right
        // title apart by view id.
        okButton.setOnClickListener(this);
        resetButton = (Button) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(this);

        rightTitleView.setOnClickListener(this);

        // Back leaves without saving, so any edits still in the inputs are discarded.
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after every shared view is bound, because it only fills in and toggles the views
        // fetched above.
        setupIndicatorView();

        // The first three inputs get a fixed 18 dip text size, while inputs 4 and 5 keep the size
        // from the layout.
        input1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        input2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        input3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    }

    /**
     * Declared here but assigned in onCreate. setupIndicatorView reads from it and onClick writes
     * to it.
     */
    GoldenSectionHelper settings;

    /**
     * Runs once, from onCreate. Each case hides or shows views starting from the layout's initial
     * state and never undoes the change, so calling this a second time on the same views could
     * keep rows hidden from an earlier type. For every numeric type, the hint ranges set here
     * match the bounds onClick checks on save, so a range change needs both places edited.
     */
    private void setupIndicatorView() {

        // explanation page registered in the router, falls back to EmptyActivity
        Class clazz = (Class) ComponentRouter.getInstance().getRoute(100663297);
        if (clazz == null) {
            webIntent = new Intent(SettingIndicatorDetailActivity.this, EmptyActivity.class);
        } else {
            webIntent = new Intent(SettingIndicatorDetailActivity.this, clazz);
        }
        // The title extra is added for every type, and the url extra is added only inside the
        // cases that set one.
        webIntent.putExtra("title", getResources().getString(R.string.target_explain_title));

        // The legend is made visible and the shared list emptied before the switch, so each case
        // only appends its items. Cases 3, 7 and 101 hide the legend again at their end.
        quotaLayout.setVisibility(View.VISIBLE);
        quotaItems.clear();

        // Type 105 gets its description set before the switch and type 106 sets its own inside it.
        // Every other type keeps the layout's description text.
        if (indicatorType == 105) {
            descView.setText("止损点（K线附属指标）");
        }

        switch (indicatorType) {
            // Three rows are used. setSelection moves the cursor to the end of the first input.
            // For example, a stored value of 12 becomes the text "12" of length 2, so the cursor
            // lands after both digits.
            case 1:
                //MACD
                titleView.setText("MACD指标");

                indicatorName1.setText("S");
                indicatorName2.setText("L");
                indicatorName3.setText("M");

                input1.setText("" + settings.getMacdShort());
                input1.setSelection(("" + settings.getMacdShort()).length());
                input2.setText("" + settings.getMacdLong());
                input3.setText("" + settings.getMacdMid());

                input1.setHint("1-40");
                input2.setHint("1-100");
                input3.setHint("1-60");

                webIntent.putExtra("url", "https://activity.quotes-help.example/s/2017/app/K/macd/index.html");

                // Legend rows appear in the order they are added here, and the last one added has
                // its bottom divider hidden by the adapter.
                QuotaItem quota1 = new QuotaItem();
                quota1.iconRes = R.drawable.shape_round_macd;
                quota1.label = "MACD";
                quotaItems.add(quota1);

                QuotaItem quota2 = new QuotaItem();
                quota2.iconRes = R.drawable.shape_round_dif;
                quota2.label = "DIF";
                quotaItems.add(quota2);

                QuotaItem quota3 = new QuotaItem();
                quota3.iconRes = R.drawable.shape_round_dea;
                quota3.label = "DEA";
                quotaItems.add(quota3);

                // Required after changing the shared list, or the list view keeps showing the item
                // count it last read.
                quotaAdapter.notifyDataSetChanged();
                break;
            // Three rows are used, and the hints match the save bounds 1-100, 2-40 and 2-40. The
            // cursor is placed at the end of the first value only.
            case 2:
                //KDJ
                this.titleView.setText("KDJ随机指标");
                indicatorName1.setText("N");
                indicatorName2.setText("M1");
                indicatorName3.setText("M2");

                input1.setHint("1-100");
                input1.setText("" + settings.getKdjN());
                input1.setSelection(("" + settings.getKdjN()).length());
                input2.setText("" + settings.getKdjM1());
                input2.setHint("2-40");
                input3.setText("" + settings.getKdjM2());
                input3.setHint("2-40");

                webIntent.putExtra("url", "https://activity.quotes-help.example/s/2017/app/K/kdj/index.html");

                QuotaItem quota4 = new QuotaItem();
                quota4.iconRes = R.drawable.shape_round_dif;
                quota4.label = "K";
                quotaItems.add(quota4);

                QuotaItem quota5 = new QuotaItem();
                quota5.iconRes = R.drawable.shape_round_dea;
                quota5.label = "D";
                quotaItems.add(quota5);

                QuotaItem quota6 = new QuotaItem();
                quota6.iconRes = R.drawable.shape_round_j;
                quota6.label = "J";
                quotaItems.add(quota6);

                quotaAdapter.notifyDataSetChanged();
                break;
            // Only two rows are used, so row 3 and the divider above it are hidden. Instead of the
            // legend list, two fixed swatches are shown with their own backgrounds, and the legend
            // container is hidden at the end of the case.
            case 3:
                //RSI
                this.titleView.setText("RSI强弱指标");
                indicatorName1.setText("RSI1");
                indicatorName2.setText("RSI2");
                indicatorLayout3.setVisibility(View.GONE);

                findViewById(R.id.v_quota1).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota2).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota1).setBackground(getResources().getDrawable(R.drawable.shape_round_rs1));
                findViewById(R.id.v_quota2).setBackground(getResources().getDrawable(R.drawable.shape_round_dif));
                findViewById(R.id.v_line2).setVisibility(View.GONE);

                input1.setText("" + settings.getRsi1());
                input1.setSelection(("" + settings.getRsi1()).length());
                input2.setText("" + settings.getRsi2());

                input1.setHint("1-100");
                input2.setHint("1-100");

                webIntent.putExtra("url", "https://activity.quotes-help.example/s/2017/app/K/rsi/index.html");

                quotaLayout.setVisibility(View.GONE);
                break;
            // A single parameter, so rows 2 and 3 and both dividers are hidden, and the legend has
            // one item.
            case 4:
                //WR
                titleView.setText("WR指标");
                indicatorName1.setText("WR");
                indicatorLayout2.setVisibility(View.GONE);
                indicatorLayout3.setVisibility(View.GONE);

                findViewById(R.id.v_line1).setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);

                input1.setText("" + settings.getWrN());
                input1.setSelection(("" + settings.getWrN()).length());

                input1.setHint("2-100");

                webIntent.putExtra("url", "https://activity.quotes-help.example/s/2017/app/K/wr/index.html");

                QuotaItem quota10 = new QuotaItem();
                quota10.iconRes = R.drawable.shape_round_dif;
                quota10.label = "WR";
                quotaItems.add(quota10);

                quotaAdapter.notifyDataSetChanged();
                break;
            // A single parameter with range 5-300, laid out like WR with one row and one legend
            // item.
            case 5:
                //VR
                titleView.setText("VR指标");
                indicatorName1.setText("VR");
                indicatorLayout2.setVisibility(View.GONE);
                indicatorLayout3.setVisibility(View.GONE);

                findViewById(R.id.v_line1).setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);

                input1.setText("" + settings.getVrN());
                input1.setSelection(("" + settings.getVrN()).length());

                input1.setHint("5-300");

                webIntent.putExtra("url", "https://activity.quotes-help.example/s/2017/app/K/vr/index.html");

                QuotaItem quota40 = new QuotaItem();
                quota40.iconRes = R.drawable.shape_round_ma5;
                quota40.label = "VR";
                quotaItems.add(quota40);

                quotaAdapter.notifyDataSetChanged();
                break;
            // A single parameter with range 1-100, using the same one-row layout as WR and VR.
            case 6:
                //CCI
                titleView.setText("CCI指标");
                indicatorName1.setText("N");
                indicatorLayout2.setVisibility(View.GONE);
                indicatorLayout3.setVisibility(View.GONE);

                findViewById(R.id.v_line1).setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);

                input1.setText("" + settings.getCciN());
                input1.setSelection(("" + settings.getCciN()).length());

                input1.setHint("1-100");

                webIntent.putExtra("url", "https://activity.quotes-help.example/m/indication/cci.html");

                QuotaItem quota39 = new QuotaItem();
                quota39.iconRes = R.drawable.shape_round_dif;
                quota39.label = "CCI";
                quotaItems.add(quota39);

                quotaAdapter.notifyDataSetChanged();
                break;
            // Three rows with range 1-100 each. The legend list is hidden and replaced by three
            // fixed swatches, one per row.
            case 7:
                titleView.setText("BIAS指标");
                indicatorName1.setText("BIAS1");
                indicatorName2.setText("BIAS2");
                indicatorName3.setText("BIAS3");

                input1.setHint("1-100");
                input1.setText("" + settings.getBias1());
                input1.setSelection(("" + settings.getBias1()).length());

                input2.setText("" + settings.getBias2());
                input2.setHint("1-100");
                input3.setText("" + settings.getBias3());
                input3.setHint("1-100");

                webIntent.putExtra("url", "https://activity.quotes-help.example/m/indication/bias.html");

                quotaLayout.setVisibility(View.GONE);
                findViewById(R.id.v_quota1).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota2).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota3).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota1).setBackground(getResources().getDrawable(R.drawable.shape_round_rs1));
                findViewById(R.id.v_quota2).setBackground(getResources().getDrawable(R.drawable.shape_round_dif));
                findViewById(R.id.v_quota3).setBackground(getResources().getDrawable(R.drawable.shape_round_bias));

                break;
            // A single period row with range 5-300, while the legend lists three lines, so the
            // legend size does not follow the parameter count.
            case 102:
                titleView.setText("BOLL布林带");
                indicatorName1.setText("BOLL");
                indicatorLayout2.setVisibility(View.GONE);
                indicatorLayout3.setVisibility(View.GONE);

                findViewById(R.id.v_line1).setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);

                input1.setText("" + settings.getBollN());
                input1.setSelection(("" + settings.getBollN()).length());

                input1.setHint("5-300");

                webIntent.putExtra("url", "https://activity.quotes-help.example/s/2017/app/K/boll/index.html");

                QuotaItem quota38 = new QuotaItem();
                quota38.iconRes = R.drawable.shape_round_up;
                quota38.label = "UP";
                quotaItems.add(quota38);

                QuotaItem quota381 = new QuotaItem();
                quota381.iconRes = R.drawable.shape_round_mid;
                quota381.label = "MID";
                quotaItems.add(quota381);

                QuotaItem quota382 = new QuotaItem();
                quota382.iconRes = R.drawable.shape_round_low;
                quota382.label = "LOW";
                quotaItems.add(quota382);

                quotaAdapter.notifyDataSetChanged();
                break;
            // The three generic parameter rows and their divider lines are hidden and the MA block
            // is shown. The legend is hidden at the end of the case, so this page is driven only
            // by the eight MA views.
            case 101:
                titleView.setText("MA均线");

                maLayout.setVisibility(View.VISIBLE);

                indicatorLayout1.setVisibility(View.GONE);
                indicatorLayout2.setVisibility(View.GONE);
                indicatorLayout3.setVisibility(View.GONE);

                findViewById(R.id.ll_viewline1).setVisibility(View.GONE);
                findViewById(R.id.ll_viewline2).setVisibility(View.GONE);


                // Bound only here, so maView1..8 stay null for every other type. The reset and
                // confirm branches for type 101 depend on this.
                maView1 = (ItemIndicatorMaView) findViewById(R.id.maview1);
                maView2 = (ItemIndicatorMaView) findViewById(R.id.maview2);
                maView3 = (ItemIndicatorMaView) findViewById(R.id.maview3);
                maView4 = (ItemIndicatorMaView) findViewById(R.id.maview4);
                maView5 = (ItemIndicatorMaView) findViewById(R.id.maview5);
                maView6 = (ItemIndicatorMaView) findViewById(R.id.maview6);
                maView7 = (ItemIndicatorMaView) findViewById(R.id.maview7);
                maView8 = (ItemIndicatorMaView) findViewById(R.id.maview8);

                // Each view gets its colour, its label, its stored period as text and its stored
                // checked flag. The index passed to the settings getters runs 1 to 8 and matches
                // the view number.
                maView1.setData(getResources().getColor(R.color.setting_indicator_ma1), "MA1", "" + settings.getMaPeriod(1), settings.isMaChecked(1));
                maView2.setData(getResources().getColor(R.color.setting_indicator_ma2), "MA2", "" + settings.getMaPeriod(2), settings.isMaChecked(2));
                maView3.setData(getResources().getColor(R.color.setting_indicator_ma3), "MA3", "" + settings.getMaPeriod(3), settings.isMaChecked(3));
                maView4.setData(getResources().getColor(R.color.setting_indicator_ma4), "MA4", "" + settings.getMaPeriod(4), settings.isMaChecked(4));
                maView5.setData(getResources().getColor(R.color.setting_indicator_ma5), "MA5", "" + settings.getMaPeriod(5), settings.isMaChecked(5));
                maView6.setData(getResources().getColor(R.color.setting_indicator_ma6), "MA6", "" + settings.getMaPeriod(6), settings.isMaChecked(6));
                maView7.setData(getResources().getColor(R.color.setting_indicator_ma7), "MA7", "" + settings.getMaPeriod(7), settings.isMaChecked(7));
                maView8.setData(getResources().getColor(R.color.setting_indicator_ma8), "MA8", "" + settings.getMaPeriod(8), settings.isMaChecked(8));

                webIntent.putExtra("url", "https://activity.quotes-help.example/s/2017/app/K/ma/index.html");

                quotaLayout.setVisibility(View.GONE);

                break;
            // Two rows with ranges 2-100 and 1-10, so row 3 and its divider are hidden. The legend
            // has two items.
            case 104:
                this.titleView.setText("ENV指标");
                indicatorName1.setText("N1");
                indicatorName2.setText("N2");
                indicatorLayout3.setVisibility(View.GONE);

                findViewById(R.id.v_line2).setVisibility(View.GONE);

                input1.setText("" + settings.getEnvN1());
                input2.setText("" + settings.getEnvN2());

                input1.setSelection(("" + settings.getEnvN1()).length());

                input1.setHint("2-100");
                input2.setHint("1-10");

                webIntent.putExtra("url", "https://activity.quotes-help.example/m/indication/env.html");

                QuotaItem quota7 = new QuotaItem();
                quota7.iconRes = R.drawable.shape_round_dif;
                quota7.label = "EnvUp";
                quotaItems.add(quota7);

                QuotaItem quota8 = new QuotaItem();
                quota8.iconRes = R.drawable.shape_round_dea;
                quota8.label = "EnvLow";
                quotaItems.add(quota8);
                quotaAdapter.notifyDataSetChanged();
                break;
            // Three rows with ranges 1-100, 1-20 and 1-50. The description for this type was
            // already set before the switch.
            case 105:
                this.titleView.setText("SAR指标");
                indicatorName1.setText("N");
                indicatorName2.setText("STEP");
                indicatorName3.setText("MVALUE");

                input1.setText("" + settings.getSarN());
                input1.setSelection(("" + settings.getSarN()).length());
                input2.setText("" + settings.getSarStep());
                input3.setText("" + settings.getSarMax());

                input1.setHint("1-100");
                input2.setHint("1-20");
                input3.setHint("1-50");

                webIntent.putExtra("url", "https://activity.quotes-help.example/m/indication/sar.html");

                QuotaItem quota9 = new QuotaItem();
                quota9.iconRes = R.drawable.shape_round_sar;
                quota9.label = "SAR";
                quotaItems.add(quota9);
                quotaAdapter.notifyDataSetChanged();
                break;
            // Four rows: row 4 and the divider above it are shown here. The fixed swatches are
            // hidden and the legend container is made visible again, so only the legend list marks
            // the line.
            case 106:
                //BBI
                this.descView.setText("多空指标线");
                this.titleView.setText("BBI指标");
                indicatorName1.setText("M1");
                indicatorName2.setText("M2");
                indicatorName3.setText("M3");
                indicatorName4.setText("M4");
                findViewById(R.id.ll_viewline3).setVisibility(View.VISIBLE);
                findViewById(R.id.lin_indicator_4).setVisibility(View.VISIBLE);

                input1.setHint("1-100");
                input1.setText("" + settings.getBbiM1());
                input1.setSelection(("" + settings.getBbiM1()).length());
                input2.setText("" + settings.getBbiM2());

                input2.setHint("1-100");
                input3.setText("" + settings.getBbiM3());
                input3.setHint("1-100");
                input3.setText("" + settings.getBbiM3());
                input3.setHint("1-100");

                input4.setText("" + settings.getBbiM4());
                input4.setHint("1-100");

                webIntent.putExtra("url", " https://activity.quotes-help.example/s/2017/app/K/bbi/index.html");

                quotaLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota1).setVisibility(View.GONE);
                findViewById(R.id.v_quota2).setVisibility(View.GONE);
                findViewById(R.id.v_quota3).setVisibility(View.GONE);

                QuotaItem quota11 = new QuotaItem();
                quota11.iconRes = R.drawable.shape_round_bbi;
                quota11.label = "BBI";
                quotaItems.add(quota11);
                quotaAdapter.notifyDataSetChanged();
                break;
            // Three rows with ranges 2-300, 10-300 and 1-300. The right title view is hidden and
            // no url extra is added, so the explanation page cannot be opened for this type.
            case 9:
                this.titleView.setText("DMA指标");
                indicatorName1.setText("S");
                indicatorName2.setText("L");
                indicatorName3.setText("M");

                input1.setText(String.valueOf(settings.getDmaShort()));
                input2.setText(String.valueOf(settings.getDmaLong()));
                input3.setText(String.valueOf(settings.getDmaMid()));

                input1.setHint("2-300");
                input2.setHint("10-300");
                input3.setHint("1-300");

                rightTitleView.setVisibility(View.GONE);

                QuotaItem quota12 = new QuotaItem();
                quota12.iconRes = R.drawable.shape_round_ma5;
                quota12.label = "DDD";
                quotaItems.add(quota12);

                QuotaItem quota121 = new QuotaItem();
                quota121.iconRes = R.drawable.shape_round_dif;
                quota121.label = "AMA";
                quotaItems.add(quota121);

                quotaAdapter.notifyDataSetChanged();
                break;
            // Two rows with range 1-300 each, so row 3 and its divider are hidden. As with type 9,
            // the right title is hidden.
            case 10:
                this.titleView.setText("TRIX指标");
                indicatorName1.setText("N");
                indicatorName2.setText("M");

                input1.setText(String.valueOf(settings.getTrixN()));
                input2.setText(String.valueOf(settings.getTrixM()));

                input1.setHint("1-300");
                input2.setHint("1-300");

                indicatorLayout3.setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);

                rightTitleView.setVisibility(View.GONE);

                QuotaItem quota13 = new QuotaItem();
                quota13.iconRes = R.drawable.shape_round_ma5;
                quota13.label = "TRIX";
                quotaItems.add(quota13);

                QuotaItem quota131 = new QuotaItem();
                quota131.iconRes = R.drawable.shape_round_dif;
                quota131.label = "TRMA";
                quotaItems.add(quota131);

                quotaAdapter.notifyDataSetChanged();
                break;
            // Two rows with range 1-100 each. The layout is the same as TRIX, with the right title
            // hidden.
            case 11:
                this.titleView.setText("PSY指标");
                indicatorName1.setText("N");
                indicatorName2.setText("M");

                input1.setText(String.valueOf(settings.getPsyN()));
                input2.setText(String.valueOf(settings.getPsyM()));

                input1.setHint("1-100");
                input2.setHint("1-100");

                indicatorLayout3.setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);

                rightTitleView.setVisibility(View.GONE);

                QuotaItem quota14 = new QuotaItem();
                quota14.iconRes = R.drawable.shape_round_ma5;
                quota14.label = "PSY";
                quotaItems.add(quota14);

                QuotaItem quota141 = new QuotaItem();
                quota141.iconRes = R.drawable.shape_round_dif;
                quota141.label = "PSYMA";
                quotaItems.add(quota141);

                quotaAdapter.notifyDataSetChanged();
                break;
            // Two rows with ranges 2-120 and 2-60, with the right title hidden as in types 9 to
            // 11.
            case 12:

                this.titleView.setText("MTM指标");
                indicatorName1.setText("N");
                indicatorName2.setText("M");

                input1.setText(String.valueOf(settings.getMtmN()));
                input2.setText(String.valueOf(settings.getMtmM()));

                input1.setHint("2-120");
                input2.setHint("2-60");

                indicatorLayout3.setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);

                rightTitleView.setVisibility(View.GONE);

                QuotaItem quota15 = new QuotaItem();
                quota15.iconRes = R.drawable.shape_round_ma5;
                quota15.label = "MTM";
                quotaItems.add(quota15);

                QuotaItem quota151 = new QuotaItem();
                quota151.iconRes = R.drawable.shape_round_dif;
                quota151.label = "MTMMA";
                quotaItems.add(quota151);

                quotaAdapter.notifyDataSetChanged();

                break;
            // The title text comes from the chart library's IndicatorType.getName for this type
            // number. The right title is shown explicitly, and the second parameter is limited to
            // 1-3 by both the hint and the save check.
            case 14:
                this.titleView.setText(IndicatorType.getName(indicatorType));
                indicatorName1.setText("N");
                indicatorName2.setText("M");

                input1.setText(String.valueOf(settings.getDmiN()));
                input2.setText(String.valueOf(settings.getDmiM()));

                input1.setHint("1-100");
                input2.setHint("1-3");

                indicatorLayout3.setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);

                rightTitleView.setVisibility(View.VISIBLE);
                webIntent.putExtra("url", "http://edit.quotes-help.example/activePage/2ab9395510614295a85badc120324272");

                QuotaItem quota16 = new QuotaItem();
                quota16.iconRes = R.drawable.shape_round_e66910;
                quota16.label = "PDI";
                quotaItems.add(quota16);

                QuotaItem quota161 = new QuotaItem();
                quota161.iconRes = R.drawable.shape_round_f5a911;
                quota161.label = "MDI";
                quotaItems.add(quota161);

                QuotaItem quota162 = new QuotaItem();
                quota162.iconRes = R.drawable.shape_round_6594f4;
                quota162.label = "ADX";
                quotaItems.add(quota162);

                QuotaItem quota163 = new QuotaItem();
                quota163.iconRes = R.drawable.shape_round_3fb45c;
                quota163.label = "ADXR";
                quotaItems.add(quota163);

                quotaAdapter.notifyDataSetChanged();

                break;
            // A single row with range 1-300, so rows 2 and 3 and both dividers are hidden. The
            // legend has two items.
            case 15:
                this.titleView.setText(IndicatorType.getName(indicatorType));
                indicatorName1.setText("N");

                input1.setText(String.valueOf(settings.getAtrN()));
                input1.setHint("1-300");

                indicatorLayout2.setVisibility(View.GONE);
                indicatorLayout3.setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);
                findViewById(R.id.v_line1).setVisibility(View.GONE);

                rightTitleView.setVisibility(View.VISIBLE);
                webIntent.putExtra("url", "http://edit.quotes-help.example/activePage/7ef0766bebb44bcbb40a4036f0835694");

                QuotaItem quota17 = new QuotaItem();
                quota17.iconRes = R.drawable.shape_round_f5a911;
                quota17.label = "TR";
                quotaItems.add(quota17);

                QuotaItem quota171 = new QuotaItem();
                quota171.iconRes = R.drawable.shape_round_f65e91;
                quota171.label = "ATR";
                quotaItems.add(quota171);

                quotaAdapter.notifyDataSetChanged();
                break;
            // Two rows with range 1-100 each. The right title is shown and the legend has two
            // items.
            case 16:
                this.titleView.setText(IndicatorType.getName(indicatorType));
                indicatorName1.setText("N");
                indicatorName2.setText("M");

                input1.setText(String.valueOf(settings.getAdtmN()));
                input2.setText(String.valueOf(settings.getAdtmM()));

                input1.setHint("1-100");
                input2.setHint("1-100");

                findViewById(R.id.v_line2).setVisibility(View.GONE);
                indicatorLayout3.setVisibility(View.GONE);

                rightTitleView.setVisibility(View.VISIBLE);
                webIntent.putExtra("url", "http://edit.quotes-help.example/activePage/bf488f47b34342ac8f35150beb21d472");

                QuotaItem quota18 = new QuotaItem();
                quota18.iconRes = R.drawable.shape_round_8d96a2;
                quota18.label = "ADTM";
                quotaItems.add(quota18);

                QuotaItem quota181 = new QuotaItem();
                quota181.iconRes = R.drawable.shape_round_f5a911;
                quota181.label = "ADTMA";
                quotaItems.add(quota181);

                quotaAdapter.notifyDataSetChanged();
                break;
            // Five rows: rows 4 and 5 and the dividers above them are shown here. The first
            // parameter uses 5-300 and the other four use 1-100, in the same order as the save
            // check.
            case 17:
                this.titleView.setText(IndicatorType.getName(indicatorType));
                indicatorName1.setText("N");
                indicatorName2.setText("M1");
                indicatorName3.setText("M2");
                indicatorName4.setText("M3");
                indicatorName5.setText("M4");

                findViewById(R.id.ll_viewline3).setVisibility(View.VISIBLE);
                findViewById(R.id.lin_indicator_4).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_viewline4).setVisibility(View.VISIBLE);
                findViewById(R.id.lin_indicator_5).setVisibility(View.VISIBLE);

                input1.setHint("5-300");
                input1.setText("" + settings.getCrN());
                input1.setSelection(("" + settings.getCrN()).length());
                input2.setText("" + settings.getCrM1());

                input2.setHint("1-100");
                input3.setText("" + settings.getCrM2());
                input3.setHint("1-100");
                input4.setText("" + settings.getCrM3());
                input4.setHint("1-100");
                input5.setText("" + settings.getCrM4());
                input5.setHint("1-100");

                rightTitleView.setVisibility(View.VISIBLE);
                webIntent.putExtra("url", "http://edit.quotes-help.example/activePage/b382745c729b42e0b9e2b5287c646b8b");

                QuotaItem quota19 = new QuotaItem();
                quota19.iconRes = R.drawable.shape_round_8d96a2;
                quota19.label = "CR";
                quotaItems.add(quota19);

                QuotaItem quota191 = new QuotaItem();
                quota191.iconRes = R.drawable.shape_round_e66910;
                quota191.label = "CRMA1";
                quotaItems.add(quota191);

                QuotaItem quota192 = new QuotaItem();
                quota192.iconRes = R.drawable.shape_round_f5a911;
                quota192.label = "CRMA2";
                quotaItems.add(quota192);

                QuotaItem quota193 = new QuotaItem();
                quota193.iconRes = R.drawable.shape_round_c075e5;
                quota193.label = "CRMA3";
                quotaItems.add(quota193);

                QuotaItem quota194 = new QuotaItem();
                quota194.iconRes = R.drawable.shape_round_6594f4;
                quota194.label = "CRMA4";
                quotaItems.add(quota194);

                quotaAdapter.notifyDataSetChanged();
                break;
            // A single row labelled M with range 1-100. The legend has two items.
            case 18:
                this.titleView.setText(IndicatorType.getName(indicatorType));
                indicatorName1.setText("M");

                findViewById(R.id.v_line2).setVisibility(View.GONE);
                findViewById(R.id.v_line1).setVisibility(View.GONE);

                indicatorLayout2.setVisibility(View.GONE);
                indicatorLayout3.setVisibility(View.GONE);

                input1.setText("" + settings.getPccM());
                input1.setSelection(("" + settings.getPccM()).length());

                input1.setHint("1-100");

                rightTitleView.setVisibility(View.VISIBLE);
                webIntent.putExtra("url", "http://edit.quotes-help.example/activePage/2111cbf404a8435d86e95c174e90153e");

                QuotaItem quota20 = new QuotaItem();
                quota20.iconRes = R.drawable.shape_round_6594f4;
                quota20.label = "B";
                quotaItems.add(quota20);

                QuotaItem quota201 = new QuotaItem();
                quota201.iconRes = R.drawable.shape_round_3fb45c;
                quota201.label = "D";
                quotaItems.add(quota201);

                quotaAdapter.notifyDataSetChanged();
                break;
            // A single row labelled N with range 2-300. The legend has two items.
            case 19:
                this.titleView.setText(IndicatorType.getName(indicatorType));
                indicatorName1.setText("N");

                findViewById(R.id.v_line2).setVisibility(View.GONE);
                findViewById(R.id.v_line1).setVisibility(View.GONE);
                indicatorLayout2.setVisibility(View.GONE);
                indicatorLayout3.setVisibility(View.GONE);

                input1.setText("" + settings.getBrarN());
                input1.setSelection(("" + settings.getBrarN()).length());

                input1.setHint("2-300");

                rightTitleView.setVisibility(View.VISIBLE);
                webIntent.putExtra("url", "http://edit.quotes-help.example/activePage/5f4f8066e8c74ad4a1cbc4fae623b652");

                QuotaItem quota21 = new QuotaItem();
                quota21.iconRes = R.drawable.shape_round_f5a911;
                quota21.label = "AR";
                quotaItems.add(quota21);

                QuotaItem quota211 = new QuotaItem();
                quota211.iconRes = R.drawable.shape_round_3fb45c;
                quota211.label = "BR";
                quotaItems.add(quota211);
                quotaAdapter.notifyDataSetChanged();
                break;
            // Two rows with range 1-100 each. The legend has three items.
            case 20:
                this.titleView.setText(IndicatorType.getName(indicatorType));
                indicatorName1.setText("N");
                indicatorName2.setText("M");

                input1.setText(String.valueOf(settings.getBbibollN()));
                input2.setText(String.valueOf(settings.getBbibollM()));

                input1.setHint("1-100");
                input2.setHint("1-100");

                findViewById(R.id.v_line2).setVisibility(View.GONE);
                indicatorLayout3.setVisibility(View.GONE);

                rightTitleView.setVisibility(View.VISIBLE);
                webIntent.putExtra("url", "http://edit.quotes-help.example/activePage/e19e09ebc0cb4e8c9c5b60f63ee9badc");

                QuotaItem quota22 = new QuotaItem();
                quota22.iconRes = R.drawable.shape_round_f36448;
                quota22.label = "BBIBOLL";
                quotaItems.add(quota22);

                QuotaItem quota212 = new QuotaItem();
                quota212.iconRes = R.drawable.shape_round_f5a911;
                quota212.label = "UPR";
                quotaItems.add(quota212);

                QuotaItem quota213 = new QuotaItem();
                quota213.iconRes = R.drawable.shape_round_3fb45c;
                quota213.label = "DWN";
                quotaItems.add(quota213);

                quotaAdapter.notifyDataSetChanged();
                break;
            // Two rows with range 1-100 each. The legend has two items.
            case 21:
                this.titleView.setText(IndicatorType.getName(indicatorType));
                indicatorName1.setText("N");
                indicatorName2.setText("M");

                input1.setText(String.valueOf(settings.getRocN()));
                input2.setText(String.valueOf(settings.getRocM()));

                input1.setHint("1-100");
                input2.setHint("1-100");

                findViewById(R.id.v_line2).setVisibility(View.GONE);
                indicatorLayout3.setVisibility(View.GONE);

                rightTitleView.setVisibility(View.VISIBLE);
                webIntent.putExtra("url", "http://edit.quotes-help.example/activePage/2c5bc92cea7948baafc15099a86f88e8");

                QuotaItem quota23 = new QuotaItem();
                quota23.iconRes = R.drawable.shape_round_e66910;
                quota23.label = "ROC";
                quotaItems.add(quota23);

                QuotaItem quota231 = new QuotaItem();
                quota231.iconRes = R.drawable.shape_round_3fb45c;
                quota231.label = "ROCMA";
                quotaItems.add(quota231);

                quotaAdapter.notifyDataSetChanged();
                break;
            // Same labels, hints, explanation url and legend as type 1. The values are kept
            // separately, though, through the MacdPlus getters and setters, so changing one page
            // does not change the other.
            case 22:
                //MACD+
                this.titleView.setText("MACD+指标");
                indicatorName1.setText("S");
                indicatorName2.setText("L");
                indicatorName3.setText("M");

                input1.setText("" + settings.getMacdPlusShort());
                input1.setSelection(("" + settings.getMacdPlusShort()).length());
                input2.setText("" + settings.getMacdPlusLong());
                input3.setText("" + settings.getMacdPlusMid());

                input1.setHint("1-40");
                input2.setHint("1-100");
                input3.setHint("1-60");

                webIntent.putExtra("url", "https://activity.quotes-help.example/s/2017/app/K/macd/index.html");

                QuotaItem quota26 = new QuotaItem();
                quota26.iconRes = R.drawable.shape_round_macd;
                quota26.label = "MACD";
                quotaItems.add(quota26);

                QuotaItem quota261 = new QuotaItem();
                quota261.iconRes = R.drawable.shape_round_dif;
                quota261.label = "DIF";
                quotaItems.add(quota261);

                QuotaItem quota262 = new QuotaItem();
                quota262.iconRes = R.drawable.shape_round_dea;
                quota262.label = "DEA";
                quotaItems.add(quota262);

                quotaAdapter.notifyDataSetChanged();
                break;
            // Two rows with range 2-500 each, so row 3 and its divider are hidden.
            case 108:
                this.titleView.setText(IndicatorType.getName(indicatorType));
                indicatorName1.setText("M1");
                indicatorName2.setText("M2");

                input1.setText(String.valueOf(settings.getExpmaM1()));
                input2.setText(String.valueOf(settings.getExpmaM2()));

                input1.setHint("2-500");
                input2.setHint("2-500");

                indicatorLayout3.setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);
                rightTitleView.setVisibility(View.VISIBLE);
                webIntent.putExtra("url", "http://edit.quotes-help.example/activePage/09a2e54ecd314f518e785e009d1b0c82");

                QuotaItem quota24 = new QuotaItem();
                quota24.iconRes = R.drawable.shape_round_8d96a2;
                quota24.label = "EXP1";
                quotaItems.add(quota24);

                QuotaItem quota241 = new QuotaItem();
                quota241.iconRes = R.drawable.shape_round_f5a911;
                quota241.label = "EXP2";
                quotaItems.add(quota241);

                quotaAdapter.notifyDataSetChanged();
                break;
            // A single row with range 1-200. Row 2 is hidden by its id rather than through
            // indicatorLayout2, which points to the same view, and the divider above it is hidden
            // too. The legend has six items, which is more than the parameter count.
            case 107:
                this.titleView.setText(IndicatorType.getName(indicatorType));
                indicatorName1.setText("N");

                input1.setText(String.valueOf(settings.getForceIndexN()));

                input1.setHint("1-200");
                findViewById(R.id.v_line2).setVisibility(View.GONE);
                findViewById(R.id.ll_viewline1).setVisibility(View.GONE);
                findViewById(R.id.lin_indicator_2).setVisibility(View.GONE);
                indicatorLayout3.setVisibility(View.GONE);
                rightTitleView.setVisibility(View.VISIBLE);
                webIntent.putExtra("url", "http://edit.quotes-help.example/activePage/3f98f21191824b91a1d3e837512b6335");

                QuotaItem quota25 = new QuotaItem();
                quota25.iconRes = R.drawable.shape_round_8d96a2;
                quota25.label = "WR";
                quotaItems.add(quota25);

                QuotaItem quota251 = new QuotaItem();
                quota251.iconRes = R.drawable.shape_round_f5a911;
                quota251.label = "MR";
                quotaItems.add(quota251);

                QuotaItem quota252 = new QuotaItem();
                quota252.iconRes = R.drawable.shape_round_c075e5;
                quota252.label = "SR";
                quotaItems.add(quota252);

                QuotaItem quota253 = new QuotaItem();
                quota253.iconRes = R.drawable.shape_round_3fb45c;
                quota253.label = "WS";
                quotaItems.add(quota253);

                QuotaItem quota254 = new QuotaItem();
                quota254.iconRes = R.drawable.shape_round_6594f4;
                quota254.label = "MS";
                quotaItems.add(quota254);

                QuotaItem quota255 = new QuotaItem();
                quota255.iconRes = R.drawable.shape_round_f36448;
                quota255.label = "SS";
                quotaItems.add(quota255);

                quotaAdapter.notifyDataSetChanged();
                break;
            // The numeric rows are swapped for the support-pressure block, which uses checkboxes
            // instead of inputs. Both each checkbox and its text label are wired to onClick, so
            // tapping either one selects that option.
            case 100:
                this.titleView.setText("支撑压力指标");
                this.otherIndicatorLayout.setVisibility(View.GONE);
                this.supportLayout.setVisibility(View.VISIBLE);
                classicCheck = (CheckBox) findViewById(R.id.cg_classic);
                fibonacciCheck = (CheckBox) findViewById(R.id.cg_fibonacci);
                woodieCheck = (CheckBox) findViewById(R.id.cg_woodie);
                camillaCheck = (CheckBox) findViewById(R.id.cg_camilla);
                denmarkCheck = (CheckBox) findViewById(R.id.cg_denmark);
                wuzhishanCheck = (CheckBox) findViewById(R.id.cg_wuzhishan);
                findViewById(R.id.tv_classic).setOnClickListener(this);
                findViewById(R.id.tv_fibonacci).setOnClickListener(this);
                findViewById(R.id.tv_woodie).setOnClickListener(this);
                findViewById(R.id.tv_camilla).setOnClickListener(this);
                findViewById(R.id.tv_denmark).setOnClickListener(this);
                findViewById(R.id.tv_wuzhishan).setOnClickListener(this);
                classicCheck.setOnClickListener(this);
                fibonacciCheck.setOnClickListener(this);
                woodieCheck.setOnClickListener(this);
                camillaCheck.setOnClickListener(this);
                denmarkCheck.setOnClickListener(this);
                wuzhishanCheck.setOnClickListener(this);
                webIntent.putExtra("url", "https://act.quotes-help.example//futures/support-pressure/index.html");
                // All six boxes are cleared first and then only the one matching the stored value
                // is checked. For example, a stored 2 checks woodieCheck. A stored value outside
                // 0-5 leaves all six unchecked.
                int supportType = settings.getSupportType();
                camillaCheck.setChecked(false);
                classicCheck.setChecked(false);
                fibonacciCheck.setChecked(false);
                woodieCheck.setChecked(false);
                denmarkCheck.setChecked(false);
                wuzhishanCheck.setChecked(false);
                if (supportType == SUPPORT_INDICATOR_CLASSIC) {
                    classicCheck.setChecked(true);
                } else if (supportType == SUPPORT_INDICATOR_Fibonacci) {
                    fibonacciCheck.setChecked(true);
                } else if (supportType == SUPPORT_INDICATOR_Woodie) {
                    woodieCheck.setChecked(true);
                } else if (supportType == SUPPORT_INDICATOR_Camilla) {
                    camillaCheck.setChecked(true);
                } else if (supportType == SUPPORT_INDICATOR_Denmark) {
                    denmarkCheck.setChecked(true);
                } else if (supportType == SUPPORT_INDICATOR_WUZHISHAN) {
                    wuzhishanCheck.setChecked(true);
                }
                break;
        }
    }


    /**
     * Handles confirm, reset, the support-pressure options and the explanation link. Confirm and
     * reset branch again on indicatorType, so they act only on the fields that setupIndicatorView
     * filled in for that same type.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_ok) {

            // All five inputs are read whatever the type. Each case uses only the fields for its
            // own rows and ignores the rest.
            String field1 = input1.getText().toString();
            String field2 = input2.getText().toString();
            String field3 = input3.getText().toString();
            String field4 = input4.getText().toString();
            String field5 = input5.getText().toString();
            switch (indicatorType) {
                // Each case except 100 and 101 follows the same pattern. Its range checks are
                // joined with &&, so the first failing field shows one toast and the later fields
                // are not checked. Nothing is written unless every field passes, and on success
                // all values are saved, a toast is shown and the page closes.
                case 1:
                    //MACD
                    if (checkInputRange(field1, 1, 40) &&
                            checkInputRange(field2, 1, 100) &&
                            checkInputRange(field3, 1, 60)) {

                        settings.setMacdShort(NumberParseUtil.toInt(field1));
                        settings.setMacdLong(NumberParseUtil.toInt(field2));
                        settings.setMacdMid(NumberParseUtil.toInt(field3));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }

                    break;
                // For example, the inputs "9", "1" and "3" fail at field2 because 1 is below 2.
                // One toast is shown, field3 is never checked, no setting changes and the page
                // stays open.
                case 2:
                    //KDJ
                    if (checkInputRange(field1, 1, 100) &&
                            checkInputRange(field2, 2, 40) &&
                            checkInputRange(field3, 2, 40)) {

                        settings.setKdjN(NumberParseUtil.toInt(field1));
                        settings.setKdjM1(NumberParseUtil.toInt(field2));
                        settings.setKdjM2(NumberParseUtil.toInt(field3));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }

                    break;
                // Only two fields are checked, matching the two visible rows for this type.
                case 3:
                    //RSI
                    if (checkInputRange(field1, 1, 100) && checkInputRange(field2, 1, 100)) {

                        settings.setRsi1(NumberParseUtil.toInt(field1));
                        settings.setRsi2(NumberParseUtil.toInt(field2));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }

                    break;
                case 4:
                    //WR
                    if (checkInputRange(field1, 2, 100)) {

                        settings.setWrN(NumberParseUtil.toInt(field1));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }

                    break;
                case 5:
                    //VR
                    if (checkInputRange(field1, 5, 300)) {
                        settings.setVrN(NumberParseUtil.toInt(field1));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }
                    break;
                // A single field is checked. Its bound of 1-100 matches the hint set in
                // setupIndicatorView.
                case 6:
                    //CCI
                    if (checkInputRange(field1, 1, 100)) {
                        settings.setCciN(NumberParseUtil.toInt(field1));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }
                    break;
                case 7:
                    if (checkInputRange(field1, 1, 100) &&
                            checkInputRange(field2, 1, 100) && checkInputRange(field3, 1, 100)) {
                        settings.setBias1(NumberParseUtil.toInt(field1));
                        settings.setBias2(NumberParseUtil.toInt(field2));
                        settings.setBias3(NumberParseUtil.toInt(field3));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }
                    break;
                case 102:
                    if (checkInputRange(field1, 5, 300)) {
                        settings.setBollN(NumberParseUtil.toInt(field1));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }
                    break;
                // MA values are validated and saved inside checkMaViews. This branch only adds the
                // toast and closes the page when that returns true.
                case 101:
                    if (checkMaViews()) {
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }
                    break;
                case 104:
                    if (checkInputRange(field1, 2, 100) && checkInputRange(field2, 1, 10)) {
                        settings.setEnvN1(NumberParseUtil.toInt(field1));
                        settings.setEnvN2(NumberParseUtil.toInt(field2));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }
                    break;
                case 105:
                    if (checkInputRange(field1, 1, 100) && checkInputRange(field2, 1, 20) && checkInputRange(field3, 1, 50)) {
                        settings.setSarN(NumberParseUtil.toInt(field1));
                        settings.setSarStep(NumberParseUtil.toInt(field2));
                        settings.setSarMax(NumberParseUtil.toInt(field3));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }
                    break;
                // The lower bound differs per field: the long period must be at least 10 while the
                // short one needs 2, as the hints say.
                case 9:
                    //DMA
                    if (checkInputRange(field1, 2, 300) &&
                            checkInputRange(field2, 10, 300)
                            && checkInputRange(field3, 1, 300)) {

                        settings.setDmaShort(NumberParseUtil.toInt(field1));
                        settings.setDmaLong(NumberParseUtil.toInt(field2));
                        settings.setDmaMid(NumberParseUtil.toInt(field3));

                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }

                    break;
                case 10:
                    //TRIX
                    if (checkInputRange(field1, 1, 300) &&
                            checkInputRange(field2, 1, 300)) {

                        settings.setTrixN(NumberParseUtil.toInt(field1));
                        settings.setTrixM(NumberParseUtil.toInt(field2));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }

                    break;
                case 11:
                    //PSY
                    if (checkInputRange(field1, 1, 100) &&
                            checkInputRange(field2, 1, 100)) {

                        settings.setPsyN(NumberParseUtil.toInt(field1));
                        settings.setPsyM(NumberParseUtil.toInt(field2));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }

                    break;
                case 12:
                    //MTM
                    if (checkInputRange(field1, 2, 120) &&
                            checkInputRange(field2, 2, 60)) {

                        settings.setMtmN(NumberParseUtil.toInt(field1));
                        settings.setMtmM(NumberParseUtil.toInt(field2));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }

                    break;
                // The second field is limited to 1-3. For example, an input of 4 fails here and
                // nothing is saved.
                case 14:
                    //pdi
                    if (checkInputRange(field1, 1, 100) &&
                            checkInputRange(field2, 1, 3)) {

                        settings.setDmiN(NumberParseUtil.toInt(field1));
                        settings.setDmiM(NumberParseUtil.toInt(field2));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }

                    break;
                case 15:
                    //TR
                    if (checkInputRange(field1, 1, 300)) {
                        settings.setAtrN(NumberParseUtil.toInt(field1));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }
                    break;
                case 16:
                    //ADTMA
                    if (checkInputRange(field1, 1, 100) &&
                            checkInputRange(field2, 1, 100)) {

                        settings.setAdtmN(NumberParseUtil.toInt(field1));
                        settings.setAdtmM(NumberParseUtil.toInt(field2));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }

                    break;
                // All five inputs are checked here because this type shows rows 4 and 5.
                case 17:
                    //CR
                    if (checkInputRange(field1, 5, 300) &&
                            checkInputRange(field2, 1, 100) &&
                            checkInputRange(field3, 1, 100) &&
                            checkInputRange(field4, 1, 100) &&
                            checkInputRange(field5, 1, 100)) {

                        settings.setCrN(NumberParseUtil.toInt(field1));
                        settings.setCrM1(NumberParseUtil.toInt(field2));
                        settings.setCrM2(NumberParseUtil.toInt(field3));
                        settings.setCrM3(NumberParseUtil.toInt(field4));
                        settings.setCrM4(NumberParseUtil.toInt(field5));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }

                    break;
                case 18:
                    if (checkInputRange(field1, 1, 100)) {
                        settings.setPccM(NumberParseUtil.toInt(field1));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }
                    break;
                case 19:
                    if (checkInputRange(field1, 2, 300)) {
                        settings.setBrarN(NumberParseUtil.toInt(field1));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }
                    break;
                case 20:
                    if (checkInputRange(field1, 1, 100) &&
                            checkInputRange(field2, 1, 100)) {

                        settings.setBbibollN(NumberParseUtil.toInt(field1));
                        settings.setBbibollM(NumberParseUtil.toInt(field2));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }

                    break;
                case 21:
                    //ROC
                    if (checkInputRange(field1, 1, 100) &&
                            checkInputRange(field2, 1, 100)) {

                        settings.setRocN(NumberParseUtil.toInt(field1));
                        settings.setRocM(NumberParseUtil.toInt(field2));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }
                    break;
                case 22:
                    //MACD+
                    if (checkInputRange(field1, 1, 40) &&
                            checkInputRange(field2, 1, 100) &&
                            checkInputRange(field3, 1, 60)) {

                        settings.setMacdPlusShort(NumberParseUtil.toInt(field1));
                        settings.setMacdPlusLong(NumberParseUtil.toInt(field2));
                        settings.setMacdPlusMid(NumberParseUtil.toInt(field3));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }

                    break;
                // The first checked box in this fixed order wins. If no box is checked, the
                // starting value SUPPORT_INDICATOR_CLASSIC is saved. This case always saves and
                // closes the page, since there is no range to check.
                case 100:
                    int supportType = SUPPORT_INDICATOR_CLASSIC;
                    if (classicCheck.isChecked()) {
                        supportType = SUPPORT_INDICATOR_CLASSIC;
                    } else if (fibonacciCheck.isChecked()) {
                        supportType = SUPPORT_INDICATOR_Fibonacci;
                    } else if (woodieCheck.isChecked()) {
                        supportType = SUPPORT_INDICATOR_Woodie;
                    } else if (camillaCheck.isChecked()) {
                        supportType = SUPPORT_INDICATOR_Camilla;
                    } else if (denmarkCheck.isChecked()) {
                        supportType = SUPPORT_INDICATOR_Denmark;
                    } else if (wuzhishanCheck.isChecked()) {
                        supportType = SUPPORT_INDICATOR_WUZHISHAN;
                    }

                    settings.setSupportType(supportType);
                    DensityUtil.showToast(this, "设置成功");
                    finish();

                    break;
                // Four fields are checked, matching the four rows that setupIndicatorView shows
                // for this type.
                case 106:
                    if (checkInputRange(field1, 1, 100) && checkInputRange(field2, 1, 100) && checkInputRange(field3, 1, 100) && (checkInputRange(field4, 1, 100))) {
                        settings.setBbiM1(NumberParseUtil.toInt(field1));
                        settings.setBbiM2(NumberParseUtil.toInt(field2));
                        settings.setBbiM3(NumberParseUtil.toInt(field3));
                        settings.setBbiM4(NumberParseUtil.toInt(field4));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }
                    break;
                case 107:
                    if (checkInputRange(field1, 1, 200)) {
                        settings.setForceIndexN(NumberParseUtil.toInt(field1));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }
                    break;
                case 108:
                    if (checkInputRange(field1, 2, 500)
                            && checkInputRange(field2, 2, 500)) {
                        settings.setExpmaM1(NumberParseUtil.toInt(field1));
                        settings.setExpmaM2(NumberParseUtil.toInt(field2));
                        DensityUtil.showToast(this, "设置成功");
                        finish();
                    }
                    break;
            }
        } else if (id == R.id.btn_reset) {

            switch (indicatorType) {
                // For example, MACD resets to 12, 26 and 9, which fall within the save bounds
                // 1-40, 1-100 and 1-60.
                case 1:

                    settings.setMacdShort(12);
                    settings.setMacdLong(26);
                    settings.setMacdMid(9);

                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("12");
                    input2.setText("26");
                    input3.setText("9");

                    break;
                case 2:
                    settings.setKdjN(9);
                    settings.setKdjM1(3);
                    settings.setKdjM2(3);

                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("9");
                    input2.setText("3");
                    input3.setText("3");

                    break;
                case 3:
                    settings.setRsi1(7);
                    settings.setRsi2(14);

                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("7");
                    input2.setText("14");
                    break;
                case 4:
                    settings.setWrN(14);
                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("14");
                    break;
                case 5:
                    settings.setVrN(26);
                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("26");
                    break;
                case 6:
                    settings.setCciN(14);
                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("14");
                    break;
                case 7:
                    settings.setBias1(6);
                    settings.setBias2(12);
                    settings.setBias3(24);
                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("6");
                    input2.setText("12");
                    input3.setText("24");
                    break;
                case 102:
                    settings.setBollN(20);
                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("20");
                    break;
                case 104:
                    settings.setEnvN1(14);
                    settings.setEnvN2(1);
                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("14");
                    input2.setText("1");
                    break;
                case 105:
                    settings.setSarN(4);
                    settings.setSarStep(2);
                    settings.setSarMax(20);
                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("4");
                    input2.setText("2");
                    input3.setText("20");
                    break;
                // Resetting MA is handed to each view's resetToDefault. Nothing is written to
                // settings here directly.
                case 101:
                    maView1.resetToDefault();
                    maView2.resetToDefault();
                    maView3.resetToDefault();
                    maView4.resetToDefault();
                    maView5.resetToDefault();
                    maView6.resetToDefault();
                    maView7.resetToDefault();
                    maView8.resetToDefault();

                    DensityUtil.showToast(this, "重置成功");
                    break;
                // The four inputs are reset together, including input4, which only this type and
                // type 17 show.
                case 106:
                    settings.setBbiM1(3);
                    settings.setBbiM2(6);
                    settings.setBbiM3(12);
                    settings.setBbiM4(24);
                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("3");
                    input2.setText("6");
                    input3.setText("12");
                    input4.setText("24");
                    break;
                case 9:
                    //DMA
                    settings.setDmaShort(10);
                    settings.setDmaLong(50);
                    settings.setDmaMid(10);

                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("10");
                    input2.setText("50");
                    input3.setText("10");

                    break;
                case 10:
                    //TRIX
                    settings.setTrixN(12);
                    settings.setTrixM(20);

                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("12");
                    input2.setText("20");

                    break;
                case 11:
                    //PSY
                    settings.setPsyN(12);
                    settings.setPsyM(6);

                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("12");
                    input2.setText("6");

                    break;
                case 12:
                    //MTM
                    settings.setMtmN(12);
                    settings.setMtmM(6);

                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("12");
                    input2.setText("6");
                    break;
                case 14:
                    //pdi
                    settings.setDmiN(14);
                    settings.setDmiM(6);

                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("14");
                    input2.setText("6");

                    break;
                case 15:
                    //TR
                    settings.setAtrN(26);
                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("26");
                    break;
                case 16:
                    //ADTMA
                    settings.setAdtmN(23);
                    settings.setAdtmM(8);

                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("23");
                    input2.setText("8");

                    break;
                // The only reset that fills all five inputs, matching the five visible rows for
                // this type.
                case 17:
                    //CR
                    settings.setCrN(26);
                    settings.setCrM1(5);
                    settings.setCrM2(10);
                    settings.setCrM3(20);
                    settings.setCrM4(40);

                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("26");
                    input2.setText("5");
                    input3.setText("10");
                    input4.setText("20");
                    input5.setText("40");

                    break;
                case 18:
                    settings.setPccM(10);
                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("10");
                    break;
                case 19:
                    settings.setBrarN(26);
                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("26");
                    break;
                case 20:
                    settings.setBbibollN(10);
                    settings.setBbibollM(3);

                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("10");
                    input2.setText("3");

                    break;
                case 21:
                    //ROC
                    settings.setRocN(24);
                    settings.setRocM(20);

                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("24");
                    input2.setText("20");

                    break;
                case 22:
                    //MACD+
                    settings.setMacdPlusShort(12);
                    settings.setMacdPlusLong(26);
                    settings.setMacdPlusMid(9);

                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("12");
                    input2.setText("26");
                    input3.setText("9");

                    break;
                // Only classicCheck is set, and the other boxes are not cleared. The stored value
                // is set to classic, and the page closes when finish() runs after the switch.
                case 100:
                    classicCheck.setChecked(true);
                    settings.setSupportType(SUPPORT_INDICATOR_CLASSIC);
                    DensityUtil.showToast(this, "重置成功");
                    break;
                case 108:
                    settings.setExpmaM1(12);
                    settings.setExpmaM2(50);

                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("12");
                    input2.setText("50");
                    break;
                case 107:
                    settings.setForceIndexN(12);
                    DensityUtil.showToast(this, "重置成功");
                    input1.setText("12");
                    break;
            }
            // Runs after every reset branch, so a reset always closes the page.
            finish();
        } else if (id == R.id.cg_classic || id == R.id.tv_classic) {
            classicCheck.setChecked(true);
            fibonacciCheck.setChecked(false);
            woodieCheck.setChecked(false);
            camillaCheck.setChecked(false);
            denmarkCheck.setChecked(false);
            wuzhishanCheck.setChecked(false);
        } else if (id == R.id.cg_fibonacci || id == R.id.tv_fibonacci) {
            classicCheck.setChecked(false);
            fibonacciCheck.setChecked(true);
            woodieCheck.setChecked(false);
            camillaCheck.setChecked(false);
            denmarkCheck.setChecked(false);
            wuzhishanCheck.setChecked(false);
        } else if (id == R.id.cg_woodie || id == R.id.tv_woodie) {
            classicCheck.setChecked(false);
            fibonacciCheck.setChecked(false);
            woodieCheck.setChecked(true);
            camillaCheck.setChecked(false);
            denmarkCheck.setChecked(false);
            wuzhishanCheck.setChecked(false);
        } else if (id == R.id.cg_camilla || id == R.id.tv_camilla) {
            classicCheck.setChecked(false);
            fibonacciCheck.setChecked(false);
            woodieCheck.setChecked(false);
            camillaCheck.setChecked(true);
            denmarkCheck.setChecked(false);
            wuzhishanCheck.setChecked(false);
        } else if (id == R.id.cg_denmark || id == R.id.tv_denmark) {
            classicCheck.setChecked(false);
            fibonacciCheck.setChecked(false);
            woodieCheck.setChecked(false);
            camillaCheck.setChecked(false);
            denmarkCheck.setChecked(true);
            wuzhishanCheck.setChecked(false);
        } else if (id == R.id.cg_wuzhishan || id == R.id.tv_wuzhishan) {
            classicCheck.setChecked(false);
            fibonacciCheck.setChecked(false);
            woodieCheck.setChecked(false);
            camillaCheck.setChecked(false);
            denmarkCheck.setChecked(false);
            wuzhishanCheck.setChecked(true);
        } else if (id == R.id.public_tb_tv_right) {
            startActivity(webIntent);
        }

    }

    /**
     * Returns false and shows a toast when none of the eight MA lines is checked. Otherwise it
     * calls validateAndSave on the views in order, joined with &&, so the chain stops at the first
     * view that returns false. The views before it have already been called and the views after it
     * are not. For example, if view 3 returns false, views 1 and 2 have run, views 4 to 8 have
     * not, and confirm leaves the page open.
     */
    private boolean checkMaViews() {
        int selectCount = 0;
        if (maView1.getChecked()) selectCount++;
        if (maView2.getChecked()) selectCount++;
        if (maView3.getChecked()) selectCount++;
        if (maView4.getChecked()) selectCount++;
        if (maView5.getChecked()) selectCount++;
        if (maView6.getChecked()) selectCount++;
        if (maView7.getChecked()) selectCount++;
        if (maView8.getChecked()) selectCount++;

        if (selectCount == 0) {
            ToastHelper.show(this, "最少勾选一项");
            return false;
        } else return maView1.validateAndSave() && maView2.validateAndSave() && maView3.validateAndSave()
                && maView4.validateAndSave() && maView5.validateAndSave() && maView6.validateAndSave()
                && maView7.validateAndSave() && maView8.validateAndSave();
    }

    /**
     * Both bounds are inclusive. For example, with the range 2-100, "2" and "100" pass while "1"
     * and "101" fail. Empty text fails before any parsing, and both kinds of failure show the same
     * toast and return false.
     */
    private boolean checkInputRange(String input, int rangeMin, int rangeMax) {
        if (TextUtils.isEmpty(input)) {
            DensityUtil.showToast(this, "输入值不在范围内");
            return false;
        }
        int num = NumberParseUtil.toInt(input);
        if (num < rangeMin || num > rangeMax) {
            DensityUtil.showToast(this, "输入值不在范围内");
            return false;
        }
        return true;
    }


    /**
     * Draws one legend row per QuotaItem. It keeps a reference to the activity's list rather than
     * a copy, so the activity's notifyDataSetChanged calls are what refresh it.
     */
    private class QuotaAdapter extends BaseAdapter {

        /**
         * Returns the QuotaItem at the given position.
         */
        @Override
        public Object getItem(int i) {
            return getQuota(i);
        }

        private Context context;

        private List<QuotaItem> items;


        public QuotaAdapter(Context context, List<QuotaItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public QuotaItem getQuota(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int i) {
            // The row position is used as the item id.
            return i;
        }

        /**
         * Inflates a new row for every position and ignores the convertView passed in. The row's
         * swatch background comes from the item's drawable id and its text from the item's label.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            view = LayoutInflater.from(context).inflate(R.layout.item_setting_indicator_detail, null);
            view.findViewById(R.id.v_quota).setBackground(
                    context.getResources().getDrawable(getQuota(i).iconRes));
            ((TextView) view.findViewById(R.id.tv_quota)).setText(getQuota(i).label);

            // Hides the bottom divider on the last row only. For example, with three items the row
            // at position 2 has no divider and rows 0 and 1 keep theirs.
            if (i == items.size() - 1) {
                view.findViewById(R.id.v_bottom).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
            }

            return view;
        }
    }

    /**
     * One legend entry: iconRes holds the drawable resource id for the swatch, and label holds the
     * text shown beside it. The label starts as an empty string rather than null.
     */
    private class QuotaItem {
        int iconRes;
        String label = "";
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.isChecked()) {
            return;
        }
        compoundButton.getId();
    }
}
