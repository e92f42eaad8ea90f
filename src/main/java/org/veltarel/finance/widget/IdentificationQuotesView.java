/*
 * Inflates a layout with one text label, sets the label's size from the support_zoom attribute,
 * and lets callers show or hide it. It also keeps two maps keyed by the quote bean's name that
 * record the close-to-delivery and no-active flags. Once a name has been seen with "1", its entry
 * stays true for the life of the view.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welnolin.middleware.R;

import org.veltarel.finance.bean.QuotesBean;

public final class IdentificationQuotesView extends ConstraintLayout {

    /**
     * Set to true first and then overwritten by readAttributes; true selects the sp-based size
     * dimension for the label.
     */
    private boolean zoomEnabled;
    /**
     * 在主力合约搜索中展示使用
     */
    private TextView mainTextView;

    //主力切换是否不活跃 true:不活跃 false：活跃
    private final ArrayMap<String, Boolean> noActiveMap;

    //合约是否临近交割
    private final ArrayMap<String, Boolean> closeToDeliveryMap;

    public IdentificationQuotesView(Context context) {
        this(context, null);
    }

    public IdentificationQuotesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentificationQuotesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.zoomEnabled = true;

        // Because the layout is attached to this view, the returned view is this layout, and
        // findViewById searches its inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_identification_quotes, this);
        mainTextView = view.findViewById(R.id.tv_main);
        noActiveMap = new ArrayMap<>();
        closeToDeliveryMap = new ArrayMap<>();
        // Must run after mainTextView is assigned, because readAttributes sets that label's text
        // size.
        readAttributes(context, attrs);
    }

    /**
     * Reads support_zoom, defaulting to true, and recycles the TypedArray before using the flag;
     * calling it again with new attributes re-applies the label size.
     */
    public void readAttributes(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IdentificationQuotesView);
        zoomEnabled = a.getBoolean(R.styleable.IdentificationQuotesView_support_zoom, true);
        a.recycle();

        if (!zoomEnabled) {
            mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.public_sub_inferior_text));
        }else {
            mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.public_sub_inferior_text_sp));
        }
    }

    /**
     * Only the value 1 shows the label; any other value, including 0, sets it to GONE so it takes
     * no layout space.
     */
    public void setSearchIdentification(int showIdentification){
        if(showIdentification == 1){
            show();
        }else {
            mainTextView.setVisibility(GONE);
        }
    }

    /**
     * Delegates to setTcpSplitAndNoActiveStatus, passing only the bean.
     */
    public void updateStatus(QuotesBean bean, String delivery, String active){
        setTcpSplitAndNoActiveStatus(bean);
    }

    /**
     * 设置合约快到交割期 和 主力合约切换不活跃
     */
    public void setTcpSplitAndNoActiveStatus(QuotesBean bean) {
        Boolean noActive = false;
        // Entries are sticky: if a name arrives with "1" and later with "0", its stored value
        // stays true.
        if (closeToDeliveryMap.containsKey(bean.name)) {
            if (TextUtils.equals("1", bean.closeToDelivery)) {
                closeToDeliveryMap.put(bean.name, true);
            }
            noActive = closeToDeliveryMap.get(bean.name);
        } else {
            // On the first sighting of a name, its exact flag is stored, so null or any value
            // other than "1" stores false.
            noActive = TextUtils.equals("1", bean.closeToDelivery);
            closeToDeliveryMap.put(bean.name, noActive);
        }

        noActive = false;
        // The no-active flag follows the same first-sighting and sticky rules as the
        // close-to-delivery map.
        if (noActiveMap.containsKey(bean.name)) {
            if (TextUtils.equals("1", bean.noActive)) {
                noActiveMap.put(bean.name, true);
            }

            noActive = noActiveMap.get(bean.name);
        } else {
            noActive = TextUtils.equals("1", bean.noActive);
            noActiveMap.put(bean.name, noActive);
        }
    }

    public void show() {
        mainTextView.setVisibility(VISIBLE);

    }

    public void hide() {
        mainTextView.setVisibility(GONE);

    }
}
