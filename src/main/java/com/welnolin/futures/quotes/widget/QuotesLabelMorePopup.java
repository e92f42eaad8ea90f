/*
 * A drop-down popup that lists period labels, with an edit row always at the end. The constructor
 * inflates the layout and creates the window once. Each show() clears the container, and addLabels
 * rebuilds the rows while summing their pixel heights, so the shadow view matches the content
 * before the window opens below the anchor. Clicking any TextView row passes its text to the
 * listener; any other clicked row opens the custom-label activity. Both paths then dismiss the
 * popup.
 */
package com.welnolin.futures.quotes.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnolin.futures.R;
import com.welnolin.futures.quotes.activity.QuotesCustomLableActivity;
import org.ellalix.utils.ToastUtils;
import org.ellalix.log.Logger;
import org.veltarel.tradeservice.widget.chart.ChartPeriodHelper;

/**
 * 行情标签,更多button

 */

public class QuotesLabelMorePopup implements View.OnClickListener
{

    private PopupWindow popupWindow;
    private View        popupView;
    private LinearLayout labelContainer;
    private QuoteLabelShadowView shadowView;
    private LabelSelectListener labelListener;
    private Activity            activity;
    private int labelHeight;
    /**
     * Running pixel height of the rows added in the current addLabels pass; it is reset at the
     * start of each pass and ends up as the shadow view's height.
     */
    private int contentHeight = 0;

    public QuotesLabelMorePopup(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView(){
        popupView= LayoutInflater.from(activity).inflate(R.layout.quotes_popup_trade_label_more, null);
        labelContainer = (LinearLayout) popupView.findViewById(R.id.ll_labels);
        shadowView = (QuoteLabelShadowView) popupView.findViewById(R.id.shadow_view);
        // The final true makes the window focusable, which lets the back-key listener below
        // receive key events. The width is fixed at 110 dp and the height wraps the content.
        popupWindow = new PopupWindow(popupView, ToastUtils.dp2px(activity.getApplicationContext(), 110.0f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);

        // The back key closes the popup and consumes the event; all other keys pass through.
        popupView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // Pixel height shared by every label row and the edit row, and added to contentHeight once
        // per such row.
        labelHeight = ToastUtils.dp2px(activity.getApplicationContext(), 38.0f);
    }

    public void show(View anchorView, String[] labelArray, int selPeriodType)
    {
        if(popupWindow == null)
            return ;
        // Old rows are removed first so that repeated show calls do not stack labels.
        labelContainer.removeAllViews();
        addLabels(labelArray, selPeriodType);
        // The negative y offset raises the popup 14 dp so that it overlaps the bottom of the
        // anchor.
        popupWindow.showAsDropDown(anchorView, 0, -ToastUtils.dp2px(activity.getApplicationContext(), 14.0f));
    }

    private void addLabels(final String[] labelArray, int selPeriodType){
        // Example with three labels and a row height L: 3L for the labels, plus 2 for the short
        // dividers, 1 for the full divider and L for the edit row, gives 4L + 3 px before the 22
        // dp padding.
        contentHeight = 0;
        if(labelArray != null && labelArray.length >0){
            int len = labelArray.length;
            for(int i = 0; i < len; i++) {
                // A label is highlighted when ChartPeriodHelper maps its text to selPeriodType, so
                // several labels mapping to the same type would all be highlighted.
                boolean isSelected = ChartPeriodHelper.getPeriodType(labelArray[i]) == selPeriodType;
                addLabelView(labelArray[i], isSelected);
                // Short dividers separate the labels, and a full-width divider after the last
                // label sets the edit row apart.
                if(i != len - 1)
                    addDividerView();
                else
                    addFullDivider();
            }

            // The edit row is added in both branches, so a null or empty array still gives a
            // one-row popup.
            addEditButton();
        }else{
            //仅添加编辑按钮
            addEditButton();
        }

        Logger.d("QuotesLabelMorePopupWin::", "height: " + contentHeight);
        // The padding is added after logging, so the logged height leaves out these 22 dp.
        contentHeight += ToastUtils.dp2px(activity.getApplicationContext(), 22.0f);
        ViewGroup.LayoutParams lp = shadowView.getLayoutParams();
        lp.height = contentHeight;
        shadowView.setLayoutParams(lp);
    }

    private void addLabelView(String txt, boolean isSelected){
        TextView tv = new TextView(activity);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv.setTextColor(isSelected ? activity.getResources().getColor(R.color.public_tab_top_text_press_color) : activity.getResources().getColor(R.color.sk_main_text));
        tv.setText(txt);
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(this);
        // The TextView itself is the click target, and its text is what onClick reports.
        labelContainer.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, labelHeight);
        contentHeight += labelHeight;
    }

    private void addDividerView(){
        View v = new View(activity);
        // The divider is 66 dp wide and 1 px tall, and the 1 px matches the amount added to
        // contentHeight.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ToastUtils.dp2px(activity.getApplicationContext(), 66.0f), 1);
        v.setBackgroundColor(activity.getResources().getColor(R.color.tr_tabbtn_border));
        labelContainer.addView(v, lp);

        contentHeight += 1;
    }

    private void addFullDivider(){
        View v = new View(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        v.setBackgroundColor(activity.getResources().getColor(R.color.tr_tabbtn_border));
        labelContainer.addView(v, lp);

        contentHeight += 1;
    }

    private void addEditButton(){
        // A new edit row is inflated on every show with no parent, so its size comes only from the
        // params below.
        View view = LayoutInflater.from(activity).inflate(R.layout.quotes_label_edit, null);
        view.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, labelHeight);
        lp.gravity = Gravity.CENTER_VERTICAL;
        labelContainer.addView(view, lp);

        contentHeight += labelHeight;
    }

    public void dismiss(){
        if(popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart only by view type: any TextView counts as a label and any other view
        // as the edit row.
        if(v instanceof TextView){
            if(labelListener != null)
                labelListener.onLabelSelected(((TextView)v).getText().toString());
        }else{
            //跳转编辑界面
            Intent intent = new Intent(activity, QuotesCustomLableActivity.class);
            activity.startActivity(intent);
        }
        // Each click closes the popup, whichever branch ran.
        dismiss();
    }


    /**
     * With no listener set, a label click only closes the popup.
     */
    public void setLabelListener(LabelSelectListener labelListener) {
        this.labelListener = labelListener;
    }

    public static interface LabelSelectListener{
        /**
         * 选中交易标签
         * @param label
         */
        public void onLabelSelected(String label);
    }
}
