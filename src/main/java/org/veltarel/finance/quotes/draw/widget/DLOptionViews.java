/*
 * Shows a list of options alongside delete and show/hide controls, and reports taps to a single
 * OptionListener. The list comes from OptionRepository, with descriptions from KLDrawUtils and one
 * extra entry appended. A tapped row becomes the only checked option before the listener gets its
 * type. The display control sends its current status code and then flips between two codes and
 * their labels; setDisStatus can also set that state from outside.
 */
package org.veltarel.finance.quotes.draw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.finance.data.OptionRepository;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.draw.KLDrawUtils;
import org.veltarel.finance.quotes.draw.adapter.OptionItemView;
import org.veltarel.finance.quotes.draw.module.KLOptionModule;

public class DLOptionViews extends ConstraintLayout {

    private RecyclerView optionRecycler;
    private TextView deleteText;
    private TextView displayText;
    private TextView displayDescText;
    private LinearLayout deleteLayout;
    private LinearLayout displayLayout;

    private List<KLOptionModule> options;
    private CommonRcvAdapter<KLOptionModule> optionAdapter;
    private OptionItemView optionItemView;
    private OptionListener optionListener;

    private Context context;

    // 显示status
    private int displayStatus = 101;


    public DLOptionViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.kl_option_view, this, true);
        optionRecycler = (RecyclerView) view.findViewById(R.id.recycle_option);
        deleteText = (TextView) view.findViewById(R.id.tv_delete);
        displayText = (TextView) view.findViewById(R.id.tv_display);
        displayDescText = (TextView) view.findViewById(R.id.tv_display_desc);
        deleteLayout = (LinearLayout) view.findViewById(R.id.ll_delete);
        displayLayout = (LinearLayout) view.findViewById(R.id.ll_display);
        setupRecycler();
        bindClicks();
    }

    /**
     * 设置recycle数据
     */
    private void setupRecycler() {
        optionRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Must run before createAdapter, which builds the adapter around the options field; that
        // field is still null before this call.
        loadOptions();
        createAdapter();
        optionRecycler.setAdapter(optionAdapter);
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * 导入数据
     */
    private void loadOptions() {
        options = OptionRepository.getOptions();
        Iterator<KLOptionModule> it = options.iterator();
        while (it.hasNext()) {
            KLOptionModule option = it.next();
            // Any desc the repository entry already held is overwritten by getTypeDesc for its
            // type.
            option.desc = KLDrawUtils.getTypeDesc(option.type, true);
        }



        // One more option, of type 20, goes at the end after every repository entry, so its row is
        // always the last.
        KLOptionModule optionModule = new KLOptionModule();
        optionModule.type = 20;
        optionModule.desc = KLDrawUtils.getTypeDesc(optionModule.type, true);
        options.add(optionModule);
    }

    /**
     * Does nothing before setupRecycler has built the adapter; otherwise it reloads the list,
     * re-appending the type 20 entry, and hands the new list to the adapter.
     */
    public void refresh() {
        if (optionAdapter != null) {
            loadOptions();
            optionAdapter.setData(options);
            optionAdapter.notifyDataSetChanged();
        }
    }

    private void createAdapter() {
        optionAdapter = new CommonRcvAdapter<KLOptionModule>(options) {
            @Override
            public AdapterItem createItem(Object type) {
                if (optionItemView == null) {
                    optionItemView = new OptionItemView(context);
                }
                // The tapped row is checked first, and then its type reaches optionListener if one
                // is set.
                optionItemView.setOptionItemListener(new OptionItemView.OptionItemListener() {
                    @Override
                    public void onItemClick(int type, int curPos) {
                        setItemCheck(curPos);
                        if (optionListener != null) {
                            optionListener.onOptionSelected(type);
                        }
                    }
                });
                return optionItemView;
            }
        };
    }

    /**
     * Checks only the option at pos and unchecks the rest; a pos outside 0 to size-1, such as the
     * -1 from clearCheck, leaves every option unchecked.
     */
    private void setItemCheck(int pos) {
        for (int i = 0; i < options.size(); i++) {
            if (pos == i) {
                options.get(i).checked = true;
            } else {
                options.get(i).checked = false;
            }
        }
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * 设置点击事件
     */
    private void bindClicks() {
        // Both rows report through onDisplayToggle: delete sends a fixed 100, and display sends
        // its current status.
        deleteLayout.setOnClickListener((v -> onDeleteClick(v)));
        displayLayout.setOnClickListener((v) -> onDisplayClick(v));
    }


    /**
     * 删除事件
     */
    private void onDeleteClick(View view) {
        if (optionListener != null) {
            optionListener.onDisplayToggle(100);
        }
    }

    /**
     * 显示 隐藏事件
     */
    private void onDisplayClick(View view) {
        // The listener gets the status from before the click; then 101 turns to 102 with the
        // dismiss labels, and anything else turns to 101. With no listener set, neither the status
        // nor the labels change.
        if (optionListener != null) {
            optionListener.onDisplayToggle(displayStatus);
            if (displayStatus == 101) {
                displayStatus = 102;
                displayText.setText(context.getResources().getString(R.string.kl_option_dismiss));
                displayDescText.setText("隐藏");
            } else {
                displayStatus = 101;
                displayText.setText(context.getResources().getString(R.string.kl_option_display));
                displayDescText.setText("显示");
            }
        }
    }

    /**
     * 102 selects the dismiss labels; any other value is stored as 101 with the display labels, so
     * displayStatus only ever holds 101 or 102.
     */
    public void setDisStatus(int status) {
        this.displayStatus = status;
        if (status == 102) {
            displayText.setText(context.getResources().getString(R.string.kl_option_dismiss));
            displayDescText.setText("隐藏");
        } else {
            displayStatus = 101;
            displayText.setText(context.getResources().getString(R.string.kl_option_display));
            displayDescText.setText("显示");
        }
    }

    /**
     * Stores the one listener used for both option selections and display toggles; a later call
     * replaces it.
     */
    public void setLineTypeChange(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public void clearCheck() {
        setItemCheck(-1);
    }

    /**
     * Types 0 to 11 map to fixed names; any other type, including the appended 20, gives an empty
     * string.
     */
    public String getTypeName(int type) {
        switch (type) {
            case 0:
                return "水平线";
            case 1:
                return "线段";
            case 2:
                return "平行线";
            case 3:
                return "箭头线段";
            case 4:
                return "折线";
            case 5:
                return "矩形";
            case 6:
                return "圆形";
            case 7:
                return "椭圆";
            case 8:
                return "三角形";
            case 9:
                return "黄金分割";
            case 10:
                return "文字";
            case 11:
                return "波浪尺";
            default:
                return "";
        }
    }


    public interface OptionListener {

        void onOptionSelected(int type);

        void onDisplayToggle(int type);
    }


    /**
     * Returning true claims every touch that reaches this view, so the touch is not handed back to
     * the parent's onTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
