/*
 * Edits the golden-section settings of one quote, keyed by the "qid" extra: whether the lines are
 * shown, a high and a low price, and which of eight fixed ratios are drawn. onCreate finds the
 * views, binds ButterKnife, builds the ratio grid from the saved selection, and then
 * restoreSettings fills the inputs from AppSettingsCache or from the "max" and "min" extras and
 * records the starting values. The back key and the toolbar back icon go through judgeFinish,
 * which compares the current state with those starting values and asks for confirmation if
 * anything changed. The save button validates the prices only while the switch is on, writes all
 * four settings and closes the screen.
 */
package com.welnolin.futures.trade.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welnolin.futures.R;
import com.welnolin.futures.trade.widget.ScrollviewGridview;

import java.util.ArrayList;
import java.util.HashSet;

import org.ellalix.utils.ToastUtils;
import org.ellalix.widget.adapter.common.CommonAdapter;
import org.ellalix.widget.adapter.common.ViewHolder;
import org.veltarel.finance.common.AbstractActivity;
import org.veltarel.finance.common.config.AppSettingsCache;
import org.veltarel.finance.network.NumberUtils;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.DialogFactory;

/**
 * 黄金分割线设置
 */
public class SettingGlodenSectionActivity extends AbstractActivity {

    @BindView(R.id.gv_rate)
    ScrollviewGridview gvRate;
    @BindView(R.id.btn_setting)
    Button btnSetting;
    ToggleButton goldenSwitch;
    EditText highInput;
    EditText lowInput;
    ArrayList<RateItem> rateItems;
    RateAdapter rateAdapter;
    /**
     * Holds the selection as loaded from storage in initRateGrid; it is never updated afterwards,
     * so it stays the baseline that judgeFinish compares against.
     */
    private HashSet<Float> selectedRates;
    Unbinder unbinder;
    /**
     * maxPrice and minPrice come from the "max" and "min" intent extras, default to 0 when an
     * extra is absent, and bound both the hint text and the validation.
     */
    private float maxPrice;
    private float minPrice;
    private AlertDialog dialog;
    /**
     * 初始黄金分割线开关状态
     */
    private boolean initialChecked;
    /**
     * initialHigh and initialLow hold the input text as it stood at the end of restoreSettings;
     * judgeFinish compares the current text against them.
     */
    private String initialHigh;
    private String initialLow;
    private String quoteId;
    private AppSettingsCache settingStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // In landscape the status bar is made transparent and the window is set to full screen.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setStatusBarColor(getResources().getColor(R.color.public_trans));
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.activity_setting_golden_section);
        setSwipeBackEnable(false);
        initPlaceholder();
        // The switch and both inputs sit inside included layouts that reuse the same inner ids, so
        // each one is looked up within its own container rather than from the root view.
        goldenSwitch = (ToggleButton) findViewById(R.id.fm_show_gloden).findViewById(R.id.fm_right_switch);
        highInput = (EditText) findViewById(R.id.fm_high).findViewById(R.id.fm_middle_et_input);
        lowInput = (EditText) findViewById(R.id.fm_low).findViewById(R.id.fm_middle_et_input);
        highInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        lowInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        // ButterKnife binding fills gvRate and btnSetting, so initRateGrid and restoreSettings,
        // which use those fields, must run after this call.
        unbinder = ButterKnife.bind(this);
        // quoteId is read before the grid and the inputs are set up, because every
        // AppSettingsCache lookup in them is keyed by it.
        quoteId = CommonUtils.getStringExtra(getIntent(), "qid", "");
        settingStore = AppSettingsCache.getInstance(getApplicationContext());
        initRateGrid();
        restoreSettings();
    }

    @Override
    public void onBackPressed() {
        judgeFinish();
    }


    public void judgeFinish() {

        // The switch state, the two input texts and the ratio set are checked in that order; the
        // first difference found shows the confirm dialog instead of closing the screen.
        if (goldenSwitch.isChecked() != initialChecked) {
            showDialog();
            return;
        }

        if (!TextUtils.equals(initialHigh, highInput.getText().toString())) {
            showDialog();
            return;
        }


        if (!TextUtils.equals(initialLow, lowInput.getText().toString())) {
            showDialog();
            return;

        }

        /**
         * 防止引用空指针
         */
        if (selectedRates != null && selectedRates.size() != getSelectedRates().size()) {
            showDialog();
            return;
        }
        // A size match followed by every current rate being found in the saved set means the two
        // sets are equal. For example, saved {0.382, 0.618} against current {0.382, 0.5} passes
        // the size check but fails here.
        for (Float f : getSelectedRates()) {
            if (!selectedRates.contains(f)) {
                showDialog();
                return;
            }
        }
        // Nothing was changed, so the screen closes without a prompt.
        finish();
    }

    @Override
    protected void onDestroy() {
        // unbinder is null only if onCreate did not reach the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * 展示退出在该输入界面退出，将丢失输入的设置数据
     */
    public void showDialog() {
        // The dialog is built on the first call and reused afterwards. Its confirm button
        // dismisses the dialog and finishes without saving, and the cancel button has no listener.
        if (dialog == null) {
            dialog = DialogFactory.getInstance(this).showAlertDialog("提示", "退出将不会保存当前修改，是否确认退出?", "确认退出", "取消", new DialogFactory.DialogClickListener() {
                @Override
                public void onClick(View v, AlertDialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            }, null);

        } else {
            if (!dialog.isShowing())
                dialog.show();
        }

    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void initPlaceholder() {
    }

    private void initRateGrid() {
        rateItems = new ArrayList<RateItem>();
        // The grid always shows these eight ratios; a ratio is pre-selected when the stored set
        // contains an equal Float, and Float.equals matches only exactly the same float value.
        float rs[] = new float[]{0.191F, 0.382F, 0.500F, 0.618F, 0.809F, 1.382F, 1.618F, 2.618F};
        selectedRates = AppSettingsCache.getInstance(getApplicationContext()).getSelectRates(quoteId);
        for (float r : rs) {
            RateItem item = new RateItem();
            item.rate = r;
            if (selectedRates.contains(item.rate)) {
                item.selected = true;
            } else {
                item.selected = false;
            }
            rateItems.add(item);
        }
        rateAdapter = new RateAdapter(this);
        gvRate.setAdapter(rateAdapter);
        gvRate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is toggled first and the total counted afterwards. A toggle that
                // leaves zero or more than five lines selected is undone and a toast is shown. For
                // example, with five lines selected, tapping a sixth gives a count of 6 and is
                // reverted. Only an accepted toggle refreshes the grid.
                rateItems.get(position).selected = !rateItems.get(position).selected;
                int count = countSelected();
                if (count == 0) {
                    rateItems.get(position).selected = !rateItems.get(position).selected;
                    ToastUtils.show(SettingGlodenSectionActivity.this, "黄金分割线至少保留一根分线设置");
                } else if (count > 5) {
                    rateItems.get(position).selected = !rateItems.get(position).selected;
                    ToastUtils.show(SettingGlodenSectionActivity.this, "黄金分割线最多设置五个");
                } else
                    rateAdapter.notifyDataSetChanged();

            }
        });
    }

    void restoreSettings() {
        boolean isGolden = AppSettingsCache.getInstance(getApplicationContext()).isGoldenSectionShown(quoteId);
        goldenSwitch.setChecked(isGolden);
        // The stored switch state is kept as the baseline before the user can change the switch.
        initialChecked = isGolden;
        goldenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        maxPrice = NumberUtils.parseFloat(CommonUtils.getStringExtra(getIntent(), "max", "0"));
        minPrice = NumberUtils.parseFloat(CommonUtils.getStringExtra(getIntent(), "min", "0"));
        // The min and max are turned into text by float-to-string conversion and then
        // CommonUtils.stripTrailingZeros; both inputs show the same range as their hint.
        String low = CommonUtils.stripTrailingZeros(minPrice + "");
        String high = CommonUtils.stripTrailingZeros(maxPrice + "");
        final String errMsg = "请在" + low + "~" + high + "内设置";
        highInput.setHint(errMsg);
        lowInput.setHint(errMsg);
        float hPrice = AppSettingsCache.getInstance(getApplicationContext()).getGoldenSectionHigh(quoteId);
        // A stored value of 0 is treated as unset. In that case the input falls back to maxPrice,
        // and that value is written to storage right away, before the user presses save. If both
        // values are 0, the input stays empty.
        if (hPrice != 0)
            highInput.setText(CommonUtils.stripTrailingZeros(hPrice + ""));
        else if (maxPrice != 0) {
            highInput.setText(high);
            AppSettingsCache.getInstance(getApplicationContext()).setGoldenSectionHigh(quoteId, maxPrice);
        }

        // The low price follows the same rule as the high price, falling back to minPrice and
        // storing it.
        float lPrice = AppSettingsCache.getInstance(getApplicationContext()).getGoldenSectionLow(quoteId);
        if (lPrice != 0)
            lowInput.setText(CommonUtils.stripTrailingZeros(lPrice + ""));
        else if (minPrice != 0) {
            lowInput.setText(low);
            AppSettingsCache.getInstance(getApplicationContext()).setGoldenSectionLow(quoteId, minPrice);
        }

        // The baseline is taken after the pre-fill, so a default value copied in from the extras
        // does not count as a user edit.
        initialHigh = highInput.getText().toString();
        initialLow = lowInput.getText().toString();
        // The button is enabled only when both inputs hold text; otherwise it keeps the state the
        // layout gave it until a text watcher changes it.
        if (!TextUtils.isEmpty(highInput.getText().toString()) && !TextUtils.isEmpty(lowInput.getText().toString())) {
            btnSetting.setClickable(true);
            btnSetting.setBackgroundResource(R.drawable.public_corner_bg_green);
        }

        // Each edit of either input re-checks both fields, turning the save button green and
        // clickable or grey and not clickable.
        highInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(highInput.getText().toString()) && !TextUtils.isEmpty(lowInput.getText().toString())) {
                    btnSetting.setClickable(true);
                    btnSetting.setBackgroundResource(R.drawable.public_corner_bg_green);
                } else {
                    btnSetting.setClickable(false);
                    btnSetting.setBackgroundResource(R.drawable.public_button_bg_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        lowInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(highInput.getText().toString()) && !TextUtils.isEmpty(lowInput.getText().toString())) {
                    btnSetting.setClickable(true);
                    btnSetting.setBackgroundResource(R.drawable.public_corner_bg_green);
                } else {
                    btnSetting.setClickable(false);
                    btnSetting.setBackgroundResource(R.drawable.public_button_bg_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    String validateInput() {

        // Returns an empty string when the prices are valid, otherwise the first message that
        // applies: high out of range, low out of range, or high below low. With min 10 and max 20:
        // a high of 25 gives the high-range message, while high 15 with low 18 gives the ordering
        // message. Equal high and low pass, and both limits are inclusive.
        float high = NumberUtils.parseFloat(highInput.getText().toString());
        float low = NumberUtils.parseFloat(lowInput.getText().toString());
        String minStr = CommonUtils.stripTrailingZeros(minPrice + "");
        String maxStr = CommonUtils.stripTrailingZeros(maxPrice + "");
        String msg = minStr + "~" + maxStr + "内设置";

        if (high < minPrice || high > maxPrice)
            return "高点请在" + msg;
        if (low < minPrice || low > maxPrice)
            return "低点请在" + msg;

        if (high < low)
            return "高点不得小于低点";

        return "";
    }

    @Override
    @OnClick({R.id.btn_setting, R.id.public_tb_iv_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_setting:
                String msg = validateInput();
                // The validation message blocks saving only while the switch is on; with the
                // switch off, the typed prices are saved whatever they are.
                if (goldenSwitch.isChecked() && !TextUtils.isEmpty(msg)) {
                    ToastUtils.show(getApplicationContext(), msg);
                } else {
                    // All four settings are written for this quote and the screen closes, without
                    // comparing them against the baseline.
                    AppSettingsCache.getInstance(getApplicationContext()).setGoldenSectionShown(goldenSwitch.isChecked(), quoteId);
                    AppSettingsCache.getInstance(getApplicationContext()).saveSelectRates(getSelectedRates(), quoteId);
                    AppSettingsCache.getInstance(getApplicationContext()).setGoldenSectionHigh(quoteId, NumberUtils.parseFloat(highInput.getText().toString()));
                    AppSettingsCache.getInstance(getApplicationContext()).setGoldenSectionLow(quoteId, NumberUtils.parseFloat(lowInput.getText().toString()));
                    ToastUtils.show(getApplicationContext(), "保存成功");
                    finish();
                }

                break;
            case R.id.public_tb_iv_left:
                judgeFinish();
                break;
        }
    }

    /**
     * Builds a new set on each call from the items currently marked selected, so callers always
     * see the live grid state.
     */
    HashSet<Float> getSelectedRates() {
        int count = rateItems.size();
        HashSet<Float> rates = new HashSet<>();
        for (int i = 0; i < count; i++) {
            RateItem item = rateItems.get(i);
            if (item.selected) {
                rates.add(item.rate);
            }
        }
        return rates;
    }

    int countSelected() {
        int count = rateItems.size();
        int num = 0;
        for (int i = 0; i < count; i++) {
            if (rateItems.get(i).selected) {
                num += 1;
            }
        }
        return num;
    }

    /**
     * The model for one grid cell: a ratio and whether it is currently selected. The click
     * listener changes it, and the adapter reads it.
     */
    class RateItem {
        public float rate;
        public boolean selected;
    }

    /**
     * The adapter is given the activity's own rateItems list, so toggles made in the click
     * listener appear after notifyDataSetChanged.
     */
    class RateAdapter extends CommonAdapter<RateItem> {

        public RateAdapter(Context context) {
            super(context, rateItems, R.layout.list_item_golden_section_rate);
        }

        @Override
        public void convert(int position, final ViewHolder helper, RateItem item) {
            helper.setText(R.id.tv_rate, CommonUtils.formatDouble(item.rate, 3, false));
            CheckBox checkBox = (CheckBox) helper.getView(R.id.cb_status);
            // The checkbox only mirrors item.selected; taps are handled by the grid's item click
            // listener.
            checkBox.setChecked(item.selected);
        }
    }


}
