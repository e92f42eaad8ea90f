/*
 * Vertical picker wheel for bank accounts: a ScrollView holding a column of inflated rows, five of
 * them visible, where the row in the middle, between two drawn divider lines, is the selection.
 * setItems pads the list with blank rows and builds the views, and the first row's measured height
 * fixes itemHeight, which every position calculation then divides by. When the finger lifts, a
 * Runnable polls scrollY every 50 ms. Once scrollY stops changing, it snaps to the nearest row and
 * records selectedPosition as an index in the padded list. Each scroll change recolours the rows
 * by their distance from the middle.
 */
package com.veltarel.future.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veltarel.future.R;
import com.veltarel.future.model.FutureUserBankAccountModel;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.Logger;
import org.veltarel.finance.util.CommonUtils;

/**
 * 选择银行卡
 */
public class BankPickView extends ScrollView {
   
    private Context context;
    private LinearLayout container;
    /**
     * 选项选中offset(中间一条线选中)
     */
    int offset = 2;
    /**
     * Holds the caller's accounts padded with offset blank models at each end, so the first and
     * last real entries can scroll into the middle row; selectedPosition indexes this padded list.
     */
    List<FutureUserBankAccountModel> items;
    // 中间选中位置
    int selectedPosition = 1;
 
    /**
     * Set to 5 in populateItems; with offset 2 that puts the selected row in the middle, with two
     * rows above and two below.
     */
    int visibleCount;
 
    // 刷新时间
    int checkDelay = 50;
 
    /**
     * Scroll position seen at the previous poll of scrollChecker; two equal readings in a row mean
     * scrolling has stopped.
     */
    int lastScrollY;
 
    // 每个Item的高度
    int itemHeight = 0;
 
    // 上下划线Y轴高度
    int[] dividerLines;
 
    private int textColor;
    private int textColor70;
    private int textColor40;
    private int textColor16;
    private int textColor10;
 
    /**
     * 业务类，判断ScrollView是否停止
     */
    Runnable scrollChecker;
 
    // 线条的paint
    Paint dividerPaint;
 
    // 屏幕宽度
    int screenWidth;

    public List<FutureUserBankAccountModel> getItems() {
        return items;
    }

    /**
     * Replaces all rows: clears the list and the child views, then pads and rebuilds. Example:
     * three accounts with offset 2 give seven entries, blank, blank, A, B, C, blank, blank. Change
     * offset before this call, since the padding happens only here.
     */
    public void setItems(List<FutureUserBankAccountModel> list) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        container.removeAllViews();
        items.addAll(list);
        // 前面和后面补offset个空数据
        for (int i=0; i<offset; i++) {
            items.add(0, new FutureUserBankAccountModel());
            items.add(new FutureUserBankAccountModel());
        }
        populateItems();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public BankPickView(Context context) {
        super(context);
        init(context);
    }
 
    public BankPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
 
    public BankPickView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Sets up the vertical row container and the snap checker; rows are added later by setItems.
     */
    private void init(Context context) {
        this.context = context;
        this.setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        textColor = cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_text);
        textColor70 = cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_text_70alph);
        textColor40 = cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_text_40alph);
        textColor16 = cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_text_16alph);
        textColor10 = cn.feng.skin.manager.d.b_2.b().a(R.color.sk_main_text_10alph);
        this.addView(container);
 
        // 处理下ScrollView的业务类
        scrollChecker = new Runnable() {
            @Override
            public void run() {
                int newY = getScrollY();
                // Snapping rounds to the nearest row boundary. Example with itemHeight 60 and
                // offset 2: stopping at 130 gives remainder 10 and selection 2, so it scrolls back
                // to 120 and selects 4; stopping at 170 gives remainder 50, above 30, so it
                // scrolls on to 180 and selects 5.
                if (lastScrollY - newY == 0) {
                    // 停止了
                    final int remainder = lastScrollY % itemHeight;
                    final int selection = lastScrollY / itemHeight;
                    if (remainder == 0) {
                        selectedPosition = selection+offset;
                    } else {
                        // 有缩进
                        if (remainder > itemHeight / 2) {
                            // 靠近+1
                            BankPickView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    smoothScrollTo(0, lastScrollY - remainder + itemHeight);
                                    selectedPosition = selection+offset+1;
                                }
                            });
                        } else {
                            // 靠近
                            BankPickView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    smoothScrollTo(0, lastScrollY - remainder);
                                    selectedPosition = selection+offset;
                                }
                            });
                        }
                    }
                } else {
                    // 还在滚动
                    lastScrollY = getScrollY();
                    // 监听间距就是刷新时间
                    BankPickView.this.postDelayed(scrollChecker, checkDelay);
                }
            }
        };
    }
 
    /**
     * Starts the polling; onTouchEvent calls it on finger lift, so a fling still running is
     * followed until it stops before snapping.
     */
    public void startSnapCheck() {
        lastScrollY = this.getScrollY();
        this.postDelayed(scrollChecker, checkDelay);
    }
 
    private void populateItems() {
        // Must be set before the first createItemView, which uses it to size this view to five
        // rows.
        visibleCount = 5;
        // 生成item
        for (FutureUserBankAccountModel item : items) {
            container.addView(createItemView(item));
        }
        // Colours for scroll position 0, where the first real item (index offset) sits in the
        // middle.
        updateTextColors(0);
    }
 
    /**
     * Inflates and fills one row; blank padding models leave the title unset. The title is
     * bankName plus the last four characters of bankNo, or of bankAccount when bankNo is empty;
     * e.g. number 6222001234 gives (1234), while a number of four or fewer characters is shown
     * whole.
     */
    @SuppressLint("SetTextI18n")
    private View createItemView(FutureUserBankAccountModel item) {
        LinearLayout rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.future_item_bank_layout, null);
        Logger.log("TestAAA", "==createView="+item.bankNo+"=="+item.bankAccount);
        ImageView bankIcon = rootView.findViewById(R.id.iv_bank);
        TextView titleView = rootView.findViewById(R.id.tv_bank);
        String bankName = TextUtils.isEmpty(item.bankNo)?item.bankAccount:item.bankNo;
        if(!TextUtils.isEmpty(bankName)){
            if (bankName.length() > 4) {
                titleView.setText(item.bankName + "(" + bankName.substring(bankName.length() - 4) + ")");
            }else{
                titleView.setText(item.bankName + "(" + bankName + ")");
            }
        }
        Glide.with(getContext())
                .load(item.icon)
                .into(bankIcon);
 
        // 修正一次大小
        if (itemHeight == 0) {
            // Only the first row is measured, and every row is treated as that height. The
            // container and this view are then fixed to visibleCount rows; the cast requires this
            // view to sit in a LinearLayout with layout params already set.
            itemHeight = measureHeight(rootView);
            container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight * visibleCount));
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
            this.setLayoutParams(new LinearLayout.LayoutParams(lp.width, itemHeight * visibleCount));
        }
        return rootView;
    }
 
    /**
     * Recolours on every scroll step, so the highlight follows the row nearest the middle during
     * the drag, not only after the snap.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateTextColors(t);
        if (t > oldt) {
            scrollDirection = 1;
        } else {
            scrollDirection = 0;
        }
    }
 
    // 滚动方向：1 为 scrollY 增大，0 为其他
    private int scrollDirection = -1;

    /**
     * Finds the row nearest the middle: newY / itemHeight plus offset, plus one more when past
     * half a row. Example with itemHeight 60, offset 2 and newY 100: remainder 40 is above 30, so
     * row 4 gets the full colour, rows 3 and 5 the 70 shade, rows 2 and 6 the 40 shade, and the
     * rest the 16 shade.
     */
    private void updateTextColors(int newY) {
        Logger.log("TestAAA", "=====" + itemHeight + "===" + offset);
        int newTop = (newY / itemHeight) + offset;
        // 获得当前的位置
        int remainder = newY % itemHeight;
        int divided = newY / itemHeight;
        int itemPos = newTop;
        if (remainder == 0) {
            itemPos = divided + offset;
        } else {
            if (remainder > itemHeight / 2) {
                itemPos = divided + offset + 1;
            }
        }
        int childSize = container.getChildCount();
        for (int i = 0; i < childSize; i++) {
            TextView itemView = ((TextView) container.getChildAt(i).findViewById(R.id.tv_bank));
            // Stops colouring at the first row without a title view.
            if (itemView == null) {
                return;
            }
            if (itemPos == i) {
                itemView.setTextColor(textColor);
            } else if (itemPos - 1 == i) {
                itemView.setTextColor(textColor70);
            } else if (itemPos - 2 == i) {
                itemView.setTextColor(textColor40);
            } else if (itemPos + 1 == i) {
                itemView.setTextColor(textColor70);
            } else if (itemPos + 2 == i) {
                itemView.setTextColor(textColor40);
            } else {
                itemView.setTextColor(textColor16);
            }
        }
    }
 
    /**
     * Y positions of the lines above and below the middle row, e.g. 120 and 180 for itemHeight 60
     * and offset 2. They are worked out on first use and kept, so they reflect itemHeight and
     * offset at that moment.
     */
    private int[] getDividerLines() {
        if (dividerLines == null) {
            dividerLines = new int[2];
            dividerLines[0] = itemHeight * offset;
            dividerLines[1] = itemHeight * (offset + 1);
        }return dividerLines;
    }
 
    /**
     * Ignores the given drawable and installs one that draws the two divider lines across the
     * middle two thirds of screenWidth; a width of 600 gives lines from 100 to 500. The first call
     * needs the context to be an Activity to read the display width.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (screenWidth == 0) {
            screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
        }
        if (dividerPaint == null) {
            dividerPaint = new Paint();
            dividerPaint.setColor(textColor10);
            dividerPaint.setStrokeWidth(CommonUtils.dpToPx(context,1.0F));
        }
        super.setBackgroundDrawable(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                canvas.drawLine(screenWidth * 1 / 6, getDividerLines()[0], screenWidth * 5 / 6, getDividerLines()[0], dividerPaint);
                canvas.drawLine(screenWidth * 1 / 6, getDividerLines()[1], screenWidth * 5 / 6, getDividerLines()[1], dividerPaint);
            }
            @Override
            public void setAlpha(int alpha) {}
            @Override
            public void setColorFilter(ColorFilter cf) {}
            @Override
            public int getOpacity() {
                return 0;
            }
        });
    }

    /**
     * Switches screenWidth to this view's own width and reinstalls the divider drawable so the
     * lines match it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        screenWidth = w;
        setBackgroundDrawable(null);
    }

    /**
     * Takes an index into the caller's list. Example with position 3, offset 2 and itemHeight 60:
     * selectedPosition becomes 5 and the view scrolls to 180, which puts padded row 5 in the
     * middle. The scroll is posted so it runs after pending layout.
     */
    public void setSeletion(int position) {
        final int p = position;
        selectedPosition = offset + p;
        this.post(new Runnable() {
            @Override
            public void run() {
                BankPickView.this.smoothScrollTo(0, p * itemHeight);
            }
        });
    }
 
    /**
     * Returns the padded entry at selectedPosition and falls back to the first entry, a blank pad
     * when offset is above 0, if out of range; returns null when empty. setItems must have run
     * first, as items is created there.
     */
    public FutureUserBankAccountModel getSeletedItem() {
        if (items.size() > 0) {
            if (selectedPosition < items.size()) {
                return items.get(selectedPosition);
            } else {
                return items.get(0);
            }
        }
        return null;
    }
 
    /**
     * Index in the caller's list, with the padding taken off.
     */
    public int getSeletedIndex() {
        return selectedPosition - offset;
    }
 
    /**
     * Fling speed is cut to a third, so a flick moves fewer rows.
     */
    @Override
    public void fling(int velocityY) {
        super.fling(velocityY/3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_UP){
            startSnapCheck();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Measures with no width limit and an effectively unbounded height cap, giving the row's
     * natural height.
     */
    private int measureHeight(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
        return view.getMeasuredHeight();
    }
}
