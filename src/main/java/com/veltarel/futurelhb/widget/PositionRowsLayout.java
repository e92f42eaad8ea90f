/*
 * Shared base for the ranking lists: a vertical stack of rows built in code, each with a name, a
 * volume and a change cell. Subclasses call addTitle for a bold summary row and addItems for
 * numbered rows; a change is coloured red when positive and green when negative unless the caller
 * supplies a colour.
 */
package com.veltarel.futurelhb.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.futurelhb.model.PositionItem;

import org.ellalix.utils.NumberParseUtil;

import java.util.List;

/**
 * 持仓排名列表的公共部分: 一行一个期货公司 (名次, 名称, 持仓量, 增减)
 */
abstract class PositionRowsLayout extends LinearLayout {

    PositionRowsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    void addTitle(String title, String total, String change) {
        addRow(title, total, change, 0, true);
    }

    void addItems(List<PositionItem> items) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            PositionItem item = items.get(i);
            // Top-three increase rows get red and top-three decrease rows green; 0 means no fixed
            // colour, and addRow then chooses one from the sign.
            int color = item.isTopMaxThree ? Color.RED : item.isTopMinThree ? Color.rgb(0, 153, 0) : 0;
            // The number shown is the position in this list, not futuresSort; example: the third
            // item reads "3 " followed by its futuresName.
            addRow((i + 1) + " " + item.futuresName, item.number, item.incReduction, color, false);
        }
    }

    private void addRow(String name, String number, String change, int changeColor, boolean bold) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        // Zero widths with weights 2, 1 and 1 give the name cell half the row and the other two
        // cells a quarter each.
        row.addView(cell(name, Gravity.START, 0, bold), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        row.addView(cell(number, Gravity.END, 0, bold), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // The sign rule also applies to title rows; example: a change that parses to -12 is green,
        // one that parses to 0 keeps the default colour, and a null change stays uncoloured and
        // shows as "--".
        if (changeColor == 0 && change != null) {
            double v = NumberParseUtil.parseDouble(change);
            changeColor = v > 0 ? Color.RED : v < 0 ? Color.rgb(0, 153, 0) : 0;
        }
        row.addView(cell(change, Gravity.END, changeColor, bold), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row);
    }

    private TextView cell(String text, int gravity, int color, boolean bold) {
        TextView tv = new TextView(getContext());
        tv.setText(text == null ? "--" : text);
        tv.setGravity(gravity);
        tv.setSingleLine(true);
        // 0 means no colour, which leaves the TextView's default text colour.
        if (color != 0) {
            tv.setTextColor(color);
        }
        if (bold) {
            tv.getPaint().setFakeBoldText(true);
        }
        return tv;
    }
}
