/*
 * A one-item horizontal indicator toggle strip. The view inflates its layout and puts a horizontal
 * RecyclerView in it, backed by the `indicators` list. It then loads a single bean that carries an
 * unselected and a selected gradient and a label. IndicatorAdapter binds each bean to a CheckBox
 * and passes user toggles to the registered CheckChangeListener. setCGChecked lets callers drive
 * the checked state, but forces it off whenever isCGEnabled says the CG indicator is not
 * available.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.d.b_2;
import org.ellalix.widget.adapter.CommonAdapter;
import org.ellalix.widget.adapter.CommonHolder;
import org.ellalix.widget.drawable.DrawableFactory;
import org.veltarel.finance.bean.QuoteIndicatorBean;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.helper.BeanListUtils;
import org.veltarel.finance.helper.DensityUtil;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.indicator.IndicatorTypes;

public class QuotoIndicatorView extends LinearLayout {


    public interface CheckChangeListener {
        void onCheckChanged(boolean checked);
    }

    private CheckChangeListener checkChangeListener;

    private Context context;
    /**
     * The adapter receives this same list instance, so loadIndicators and setCGChecked change it
     * in place and then notify; replacing the list would leave the adapter showing stale data.
     * setCGChecked reads index 0, which exists because the constructor path always runs
     * loadIndicators.
     */
    private List<QuoteIndicatorBean> indicators = new ArrayList();
    private CommonAdapter<QuoteIndicatorBean> adapter;
    private RecyclerView recyclerView;
    private TextView showAllView;

    public QuotoIndicatorView(Context context) {
        super(context);
        initView(context);
    }

    public QuotoIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuotoIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_indicator_list, this, true);
        recyclerView = rootView.findViewById(R.id.rv_indicator);
        showAllView = rootView.findViewById(R.id.iv_show_all);
        // setupRecycler must run before anything touches `adapter`, because loadIndicators, called
        // inside it, already calls notifyDataSetChanged.
        setupRecycler();
        setupClick();
    }

    private void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new IndicatorAdapter(context, indicators, R.layout.item_indicator_quotes);
        recyclerView.setAdapter(adapter);
        loadIndicators();
    }

    private void setupClick() {
        showAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    public class IndicatorAdapter extends CommonAdapter<QuoteIndicatorBean> {

        public IndicatorAdapter(Context context, List<QuoteIndicatorBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(final int pos, CommonHolder holder, QuoteIndicatorBean bean) {
            final CheckBox checkBox = holder.getView(R.id.cb_logo);
            checkBox.setBackground(createStateDrawable(bean.bgImgChoosed, bean.bgImg));
            // Removes the previous binding's listener before setChecked, so restoring the bean's
            // state here does not fire a stale callback or report a change the user never made.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(bean.checked);

            checkBox.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "welnolin_kline.ttf"));
            checkBox.setText(bean.text);
            if (bean.checked) {
                checkBox.setTextColor(getResources().getColor(R.color.public_white_color));
            } else {
                checkBox.setTextColor(getResources().getColor(R.color.public_blue_color));
            }

            // A user toggle is passed to the listener and then recolours the text, white when
            // checked and blue otherwise; both steps are skipped when no listener has been set.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (checkChangeListener != null) {
                        checkChangeListener.onCheckChanged(isChecked);
                        if (isChecked) {
                            checkBox.setTextColor(getResources().getColor(R.color.public_white_color));
                        } else {
                            checkBox.setTextColor(getResources().getColor(R.color.public_blue_color));
                        }
                    }
                }
            });

        }


    }

    private void loadIndicators() {
        QuoteIndicatorBean bean = new QuoteIndicatorBean();
        // A 2dp corner radius shared by both gradients, so the selected and unselected backgrounds
        // have the same shape.
        float radius = DensityUtil.dp2px(context, 2);
        bean.bgImg = DrawableFactory.createGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                b_2.b().a(R.color.blue_gradient_start_20),
                b_2.b().a(R.color.blue_gradient_end_20), radius);
        bean.bgImgChoosed = DrawableFactory.createGradient(GradientDrawable.Orientation.LEFT_RIGHT,
                b_2.b().a(R.color.blue_gradient_start),
                b_2.b().a(R.color.blue_gradient_end), radius);
        bean.text = context.getResources().getString(R.string.ic_indicator_cg);
        indicators.clear();
        indicators.add(bean);
        adapter.notifyDataSetChanged();
    }

    /**
     * If isCGEnabled is false, the item is unchecked whatever `checked` is, and the shared
     * BeanListUtils.cgChecked flag is cleared as well; otherwise the requested state is stored.
     */
    public void setCGChecked(boolean checked) {
        if (!isCGEnabled()) {
            indicators.get(0).checked = false;
            BeanListUtils.cgChecked = false;
        } else {
            indicators.get(0).checked = checked;
        }
        // RecyclerView throws if the adapter is notified during a layout pass, so the notify is
        // skipped then; the new `checked` value is still in the bean and appears on the next bind.
        if (!recyclerView.isComputingLayout()) {
            adapter.notifyDataSetChanged();
        }
    }

    private Drawable createStateDrawable(Drawable stateCheckedDrawable, Drawable stateDefaultDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the checked entry must come
        // before the empty wildcard set; in the other order the wildcard would match every state
        // and the checked gradient would never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, stateCheckedDrawable);
        stateListDrawable.addState(new int[]{}, stateDefaultDrawable);

        return stateListDrawable;
    }

    /**
     * Returns false when the user id is empty or null. Otherwise it returns true only if the main
     * indicator from IndicatorTypes.getMainIndicator(context, 0) passes isCGIndicator.
     */
    public boolean isCGEnabled() {
        if (TextUtils.isEmpty(UserData.getInstance(context).getUserId())) {
            return false;
        }
        int index = IndicatorTypes.getMainIndicator(context, 0);
        if (IndicatorTypes.isCGIndicator(index)) {
            return true;
        }
        return false;
    }

    public void setOnCheckChange(CheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }
}
