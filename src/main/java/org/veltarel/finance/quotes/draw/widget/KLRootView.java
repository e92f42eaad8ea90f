/*
 * A drawing-tool overlay laid over a candlestick chart. A right-side option list picks a line
 * type, KLChartEditView collects anchor points, and KLSingleMenuView edits color, stroke, font,
 * golden values and visibility of the line being drawn or selected. Finished drawings become
 * KDrawLineData entries in drawLines, which is pushed to the candle chart and saved through
 * IndicatorCacheStore under the market and stock codes. The callbacks use the tip view,
 * transformer, line helper and module factory, so setRootView, setTransFormer and initCandleViews
 * must run first, and initCandleViews must come before setDataSource. While an anchor is dragged,
 * a magnifier bitmap is cropped from the root view's drawing cache around the touch point.
 */
package org.veltarel.finance.quotes.draw.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alnobex.corechart.charts.CandleStickChart;
import com.alnobex.corechart.data.KDrawLineData;
import com.alnobex.corechart.data.KLineData;
import com.alnobex.corechart.utils.ChartTransformer;
import com.alnobex.corechart.utils.ChartUtils;
import com.alnobex.corechart.utils.KDrawLineHelper;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.DialogBuilder;
import org.veltarel.finance.data.IndicatorCacheStore;
import org.veltarel.finance.util.DensityUtil;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.helper.KLModuleFactory;
import org.veltarel.finance.quotes.draw.KLDrawUtils;
import org.veltarel.finance.quotes.draw.module.KLGoldenValue;

public class KLRootView extends ConstraintLayout implements View.OnClickListener {
    public KLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
        bindListeners();
        dataStore = IndicatorCacheStore.getInstance(this.context);
        // bigSize is the side of the square magnifier capture (40dp); touchSlop (1dp) is the
        // smallest move that refreshes it during a drag.
        bigSize = DensityUtil.dp2px(this.context, 40);
        touchSlop = DensityUtil.dp2px(this.context, 1);
    }

    private ChartTransformer transformer;
    private View candleView;

    private void initViews(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.q_kl_root_view, this, true);
        finishButton = v.findViewById(R.id.kl_btn_finish);
        chartView = v.findViewById(R.id.kl_chartView);
        rightOption = v.findViewById(R.id.kl_right_option);
        singleMenu = v.findViewById(R.id.kl_single_menu);
        bigImage = v.findViewById(R.id.iv_big);
        bigView = v.findViewById(R.id.rl_big_view);
        shadowView = v.findViewById(R.id.shadow_view);
    }

    private DLOptionViews rightOption;
    private KLSingleMenuView singleMenu;
    private KLChartEditView chartView;
    private TextView finishButton;

    private void bindListeners() {
        finishButton.setOnClickListener(this);
        // Each style change from the menu is passed straight to chartView, which applies it to the
        // line being drawn or edited.
        singleMenu.setMenuChange(new KLSingleMenuView.OnMenuChangeListener() {
            @Override
            public void onColorChange(int klDaddyColor) {
                chartView.setColor(klDaddyColor);
            }

            @Override
            public void onStrokeChange(int selectSize, float klDaddyStroke) {
                chartView.setStroke(selectSize, klDaddyStroke);
            }

            @Override
            public void onFontSizeChange(int klDaddyFontColor, float klDaddyFontSize) {
                chartView.setFontSize(klDaddyFontColor, klDaddyFontSize);
            }

            @Override
            public void onDelete() {
                chartView.reset();
                singleMenu.setVisibility(GONE);
                tipView.hide();
                rightOption.resetSelection();

                // The index is range-checked, so when no saved line is selected (index -1, a
                // drawing still in progress) the edit view is cleared without removing or saving
                // anything; otherwise the line is removed and the shortened list is saved.
                int index = singleMenu.getChooseIndex();
                chartView.setVisibility(GONE);
                if (index >= 0 && index < drawLines.size()) {
                    drawLines.remove(index);
                    dataStore.saveDrawLines(marketCode, stockCode, drawLines);
                }
                candleChart.setKlineData(drawLines);
                candleChart.invalidate();
                // The global show or hide status is recomputed after the list changes, because the
                // deleted line may have been the only hidden one.
                rightOption.setDisStatus(getGlobalShowStatus());
            }

            @Override
            public void onLoadValues() {
                // For a selected saved line, the values shown in the menu come from the first
                // module chartView holds for that type; type 11 loads wave ruler values and type 9
                // loads golden values plus the way. With nothing selected, null (and -1 for the
                // way) is passed instead.
                if (singleMenu.getChooseIndex() != -1) {
                    KDrawLineData data = drawLines.get(singleMenu.getChooseIndex());
                    chooseType = data.type;
                    // get(0) assumes chartView already holds at least one module of this type,
                    // which holds after selectByTouch has loaded the selected line.
                    KLChartBaseModule module = (KLChartBaseModule) chartView.getModules(chooseType).get(0);
                    if (chooseType == 11) {
                        singleMenu.setWaveRulerValues(module.waveRulerValues);
                    } else if (chooseType == 9) {
                        singleMenu.setGoldenValues(module.goldenValue, module.goldWay);
                    }
                } else {
                    if (chooseType == 11) {
                        singleMenu.setWaveRulerValues(null);
                    } else if (chooseType == 9) {
                        singleMenu.setGoldenValues(null, -1);
                    }
                }
            }

            @Override
            public void onDisplayStatusChange(int status) {
                // The status is applied to the edit view first. When a saved line is selected, the
                // status is also stored on its KDrawLineData so it is saved and drawn with the
                // list.
                chartView.setDispalyStatus(status);
                if (singleMenu.getChooseIndex() != -1) {
                    drawLines.get(singleMenu.getChooseIndex()).showStatus = status;
                    rightOption.setDisStatus(getGlobalShowStatus());
                } else if (status == 0) {
                    rightOption.setDisStatus(status);
                } else {
                    rightOption.setDisStatus(getGlobalShowStatus());
                }
            }

            @Override
            public void onFinish() {
                setFinished(true);
                tipView.show("已完成", "", true);
            }

            @Override
            public void onGoldenValueChange(List<KLGoldenValue> values, int curWay) {
                chartView.setGoldenValue(values, curWay);
            }

            @Override
            public void onWaveRulerValueChange(List<KLGoldenValue> values) {
                chartView.setWaveRulerValue(values);
            }
        });
        rightOption.setLineTypeChange(new DLOptionViews.OptionListener() {
            @Override
            public void onLineTypeChange(int type) {
                // Passes false to chartView.setPosFinish before arming a new type, so a previous
                // finish does not carry over to the new drawing.
                setFinished(false);
                KLRootView.this.chooseType = type;
                // Type 20 opens the option popup instead of starting a drawing, so the edit view
                // and menu stay hidden.
                if (type == 20) {
                    tipView.hide();
                    singleMenu.setVisibility(GONE);
                    chartView.setVisibility(GONE);
                    showMenu();
                    return;
                }
                singleMenu.setVisibility(VISIBLE);
                chartView.setVisibility(VISIBLE);
                chartView.setDrawType(type);
                singleMenu.setStyle(type);

                String title = "已选" + rightOption.getTypeName(type);
                String desc;
                if (type == 10) {
                    desc = "";
                } else if (type == 4) {
                    desc = "可点击多个锚点，进行绘制";
                } else {
                    // For a type needing 2 anchors, for example, the tip reads 点击2个锚点，完成画线（0/2);
                    // onAction later updates the count as anchors are placed.
                    desc = "点击" + KLDrawUtils.getAnchorCount(type)
                            + "个锚点，完成画线（0/" + KLDrawUtils.getAnchorCount(type) + ")";
                }
                tipView.show(title, desc, false);
            }

            @Override
            public void onOptionClick(int type) {
                // Option 100 clears every line only after confirmation and saves null for the
                // stock. Option 101 sets every line's showStatus to 1 and marks the edit view
                // finished. Option 102 sets every showStatus to 0. Null entries are skipped in
                // both loops.
                if (type == 100) {
                    DialogBuilder.with(getContext()).showConfirmDialog("提示",
                            "点击确认删除后将删除所有画线，是否确认删除？",
                            "确定", "取消",
                            new DialogBuilder.DialogConfirmListener() {
                                @Override
                                public void onConfirm(View v, AlertDialog dialog) {
                                    dialog.dismiss();
                                    drawLines.clear();
                                    tipView.hide();
                                    rightOption.resetSelection();
                                    dataStore.saveDrawLines(marketCode, stockCode, null);
                                    chartView.reset();
                                    candleChart.invalidate();
                                }
                            }, null);
                } else if (type == 101) {
                    for (KDrawLineData data : drawLines) {
                        if (data != null) {
                            data.showStatus = 1;
                        }
                    }
                    chartView.setDispalyStatus(1);
                    setFinished(true);
                    candleChart.invalidate();
                } else if (type == 102) {
                    for (KDrawLineData data : drawLines) {
                        if (data != null) {
                            data.showStatus = 0;
                        }
                    }
                    chartView.setDispalyStatus(0);
                    singleMenu.setDisStatus(0);
                    candleChart.invalidate();
                }
            }
        });
        chartView.setDrawListener(new KLChartEditView.DrawListener() {
            @Override
            public void onModuleChanged(KLChartBaseModule module, boolean isAdd, boolean isFinish) {
                // When the drawing is finished, the type selection is cleared and the edit view
                // and menu are hidden; the menu and tip are reset in every case.
                if (isFinish) {
                    rightOption.resetSelection();
                    chartView.setVisibility(GONE);
                    singleMenu.setVisibility(GONE);
                }
                singleMenu.reset();
                tipView.hide();
                if (module != null) {
                    // The module is converted to stored form against the current K data and candle
                    // chart, so setKData must have been called.
                    KDrawLineData data = moduleFactory.toDrawLineData(module, klineData, candleChart);
                    if (isAdd) {
                        // A module drawn from scratch is appended. A module loaded from an
                        // existing line replaces the entry at its sourcePos, which keeps that
                        // line's position in the list.
                        if (module.isAddData) {
                            drawLines.add(data);
                        } else {
                            drawLines.set(module.sourcePos, data);
                        }
                    }
                }
                singleMenu.setDisStatus(0);
                // After every change the selection is cleared to -1, the chart is redrawn from
                // drawLines, and the whole list is saved, including when module is null.
                chartView.reset();
                singleMenu.setChooseIndex(-1);
                candleChart.setKlineData(drawLines);
                candleChart.invalidate();
                dataStore.saveDrawLines(marketCode, stockCode, drawLines);
            }

            /**
             * @param index   当前完成项
             * @param curType 当前画线类型
             * @param allCount 锚点总数, -1为不限制
             */
            @Override
            public void onAction(int index, String curType, int allCount) {
                // curPos is the 1-based count of anchors placed. With index 1 and allCount 3 the
                // tip reads 点击3个锚点，完成画线（2/3); with index 2, curPos equals 3 and the finished tip
                // is shown instead. When allCount is -1, curPos (always at least 1) never matches,
                // so the finished tip never appears here.
                rightOption.setDisStatus(101);
                int curPos = index + 1;
                String title = "";
                String desc = "";
                if (curPos == allCount) {
                    tipView.show("已完成","",true);
                } else {
                    title = "已选" + curType;
                    if (allCount == -1) {
                        if (index == 0) {
                            desc = "已点击" + curPos + "个锚点";
                        } else {
                            desc = "已点击" + curPos + "个锚点，如结束绘制请点击完成";
                        }
                    } else {
                        desc = "点击" + allCount + "个锚点，完成画线（" + curPos + "/" + allCount + ")";
                    }
                    tipView.show(title, desc, false);
                }
                // The type selection is cleared only once the last anchor of a fixed-count type is
                // placed.
                if (curPos == allCount) {
                    rightOption.resetSelection();
                }
            }

            @Override
            public void onDrag(MotionEvent e) {
                // x is snapped to the screen position of a whole chart index through
                // toChartPosition, so the magnifier follows candles rather than raw pixels.
                int posX = (int) toChartPosition(e.getX());
                int posY = (int) e.getY();
                // Moves smaller than touchSlop on both axes are ignored, which avoids rebuilding
                // the bitmap on every tiny move event.
                if (Math.abs(posX - lastX) < touchSlop && Math.abs(posY - lastY) < touchSlop) {
                    return;
                }
                lastY = posY;
                lastX = posX;
                // Coordinates are clamped with the raw event values: negative ones pin to 0, and
                // ones within 5dp of the right or bottom edge pin to the chartView width or
                // height.
                if (e.getX() < 0) {
                    posX = 0;
                }
                if (e.getY() < 0) {
                    posY = 0;
                }
                if ((e.getX() + ChartUtils.convertDpToPixel(5)) > chartView.getWidth()) {
                    posX = chartView.getWidth();
                }
                if ((e.getY() + ChartUtils.convertDpToPixel(5)) > chartView.getHeight()) {
                    posY = chartView.getHeight();
                }
                rootView.buildDrawingCache();
                // The bitmap from the previous drag step is recycled before a new one replaces it.
                if (dragBitmap != null) {
                    dragBitmap.recycle();
                }
                float startX = posX - bigSize / 2;
                // posY is relative to chartView, so chartView's top offset is added to place the
                // capture in the root view's drawing cache.
                float startY = posY + chartView.getTop() - bigSize / 2;
                if (startX < 0) {
                    startX = 0;
                }
                if (startY < 0) {
                    startY = 0;
                }
                dragBitmap = Bitmap.createBitmap(rootView.getDrawingCache(), (int) startX, (int) startY, (int) bigSize, (int) bigSize);
                dragBitmap = cropBitmap(dragBitmap, posX, posY);
                bigImage.setImageBitmap(dragBitmap);

                if (bigView.getVisibility() == View.GONE) {
                    bigView.setVisibility(View.VISIBLE);
                    shadowView.setVisibility(VISIBLE);
                }
                // The magnifier is anchored to the side opposite the touch: a touch on the left
                // half pins it to chartView's right edge, and a touch on the right half pins it to
                // the left edge.
                if (e.getX() < chartView.getWidth() / 2) {
                    ((LayoutParams) bigView.getLayoutParams()).rightToRight = chartView.getId();
                    ((LayoutParams) bigView.getLayoutParams()).leftToLeft = LayoutParams.UNSET;
                } else {
                    ((LayoutParams) bigView.getLayoutParams()).rightToRight = LayoutParams.UNSET;
                    ((LayoutParams) bigView.getLayoutParams()).leftToLeft = chartView.getId();
                }
                // Re-setting the same params object makes the layout apply the changed
                // constraints.
                bigView.setLayoutParams(bigView.getLayoutParams());
            }

            @Override
            public void onTouchCancel(MotionEvent e) {
                // Touch cancel hides the magnifier and its shadow; the last bitmap stays in
                // dragBitmap until the next drag or detach.
                bigView.setVisibility(View.GONE);
                shadowView.setVisibility(GONE);
            }
        });
    }

    private void showMenu() {
        KLOptionPopup popup = new KLOptionPopup(getContext());
        // When the popup reports a change, the option list is refreshed so it shows the updated
        // set of options.
        popup.setOnChangeListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightOption != null) {
                    rightOption.refresh();
                }
            }
        });
        popup.show();
    }

    @Override
    public void onClick(View v) {
        // The finish button marks the edit view finished, then notifies the owner through
        // finishListener if one is set.
        if (v.getId() == R.id.kl_btn_finish) {
            setFinished(true);
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    private void setSingleMenuPosition(int h) {
        LayoutParams params = (LayoutParams) singleMenu.getLayoutParams();
        // The margin is h minus 73% of h, minus 10dp; 73% is the same share setChartHeight gives
        // the edit view. For h = 1000 px this is 270 px minus 10dp converted to pixels.
        params.bottomMargin = (int) (h - h * 0.73f - ChartUtils.convertDpToPixel(10));
        singleMenu.setLayoutParams(params);
    }

    private void setKlRightOptionHeight(int h) {
        // The option list width is fixed at 67dp converted to pixels.
        rightOption.getLayoutParams().width = (int) ChartUtils.convertDpToPixel(67f);
        rightOption.setLayoutParams(rightOption.getLayoutParams());
    }

    public void setGlobalShow(int status) {
        rightOption.setDisStatus(status);
    }

    private float candleWidth;

    private void setChartHeight(int h, int width) {
        // The width is stored for setKCandleSize, which reads it later when the tools are shown.
        candleWidth = width;
        LayoutParams params = (LayoutParams) chartView.getLayoutParams();
        params.height = (int) (h * 0.73f);
        chartView.setLayoutParams(params);
    }

    /**
     * 设置K线大小
     */
    private void setKCandleSize(boolean isShowDrawLine) {
        if (isShowDrawLine) {
            // While tools are shown, the candle view is narrowed to the width saved by
            // setChartHeight minus 19dp; otherwise it is restored to MATCH_PARENT. candleWidth is
            // 0 until updateLayout has run.
            candleView.getLayoutParams().width = (int) (candleWidth - ChartUtils.convertDpToPixel(19));
        } else {
            candleView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        }
        candleView.setLayoutParams(candleView.getLayoutParams());
    }

    private int getGlobalShowStatus() {
        // 101 when the list is empty or any line is hidden, 102 when every line is shown
        boolean hasHidden = true;
        if (drawLines != null && drawLines.size() > 0) {
            hasHidden = false;
            for (KDrawLineData item : drawLines) {
                // Null entries are skipped, so a non-empty list holding only nulls yields 102.
                if (item != null && item.showStatus == 0) {
                    hasHidden = true;
                    break;
                }
            }
        }
        if (hasHidden) {
            return 101;
        }
        return 102;
    }

    private CandleStickChart candleChart;

    private Context context;
    private KDrawLineHelper lineHelper;

    /**
     * Converts a screen x to a chart x value through the transformer and truncates it toward zero
     * to a whole index.
     */
    protected int toChartInt(float position) {
        float[] pos = {position, 0f};
        transformer.pixelsToValue(pos, 401);
        return (int) pos[0];
    }

    protected float toScreenFloat(int position) {
        float[] pos = {position, 0f};
        transformer.valuesToPixel(pos, 401);
        return pos[0];
    }

    protected float toChartPosition(float position) {
        // Round-tripping through an integer index snaps a pixel x to the screen x of that index;
        // for example, a pixel that maps to 12.7 is returned as the pixel of index 12.
        return toScreenFloat(toChartInt(position));
    }


    /**
     * Index-aligned with the touch indices from lineHelper and the sourcePos of edited modules.
     * setDataSource replaces it with the caller's list by reference, so adds and removes here
     * change the caller's list too.
     */
    private List<KDrawLineData> drawLines = new ArrayList<>();
    private ArrayList<KLineData> klineData;
    private RelativeLayout rootView;
    /**
     * 1 while the overlay is visible, 0 otherwise; selectByTouch ignores touches while it is 0.
     */
    private int visibleStatus;

    private OnFinishListener finishListener;
    private IndicatorCacheStore dataStore;

    /**
     * -1 until a type is picked; afterwards it holds the last type picked or loaded for a selected
     * line.
     */
    private int chooseType = -1;

    private KLModuleFactory moduleFactory;
    private int touchSlop;
    /**
     * Last snapped drag position, compared with touchSlop to decide whether the magnifier needs a
     * new bitmap.
     */
    private int lastX;
    private int lastY;

    private Bitmap dragBitmap;
    private ImageView bigImage;

    private float bigSize; // 放大图的部分尺寸
    private KLBigViewShadowView shadowView;

    private String marketCode;
    private String stockCode;

    private KLTipView tipView;
    private RelativeLayout bigView;

    private Bitmap cropBitmap(Bitmap source, int posx, int posy) {
        // Cuts a bigSize square centered on (posx, posy) and shifts it to stay inside the source.
        // For example, with a 120 px cell and posx 10, leftX would be -50 and is clamped to 0;
        // near the right edge it becomes source width minus 120.
        int cellSize = (int) bigSize;
        int half = cellSize / 2;
        int leftX = posx - half;
        int leftY = posy - half;
        if (leftX < 0) {
            leftX = 0;
        }

        if (leftY < 0) {
            leftY = 0;
        }

        if (cellSize + leftX > source.getWidth()) {
            leftX = source.getWidth() - cellSize;
        }

        if (cellSize + leftY > source.getHeight()) {
            leftY = source.getHeight() - cellSize;
        }

        Bitmap result = Bitmap.createBitmap(source, leftX, leftY, cellSize, cellSize);
        return result;
    }

    public void setDataSource(String marketCode, String stockCode, List<KDrawLineData> datas) {
        this.marketCode = marketCode;
        this.stockCode = stockCode;
        this.drawLines = datas;
        // A null list is replaced by an empty one, so the callbacks never need a null check on
        // drawLines.
        if (drawLines == null) {
            drawLines = new ArrayList<>();
        }
        // lineHelper is created in initCandleViews, which must run before this call.
        lineHelper.setDrawLines(drawLines);
    }

    public void setVisibleStatus(int status) {
        // Any status other than VISIBLE counts as hidden; the candle view width is adjusted before
        // the visibility itself changes.
        if (status == View.VISIBLE) {
            visibleStatus = 1;
            setKCandleSize(true);
        } else {
            visibleStatus = 0;
            setKCandleSize(false);
        }
        setVisibility(status);
    }

    public boolean isVisibleNow() {
        return getVisibility() == VISIBLE;
    }

    public void updateLayout(int height, int width) {
        // The layout height comes from the candle chart's content area. setChartHeight also stores
        // the width that setKCandleSize reads later.
        int h = (int) candleChart.getContentHeight();
        setSingleMenuPosition(h);
        setKlRightOptionHeight(h);
        setChartHeight(h, width);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The last magnifier bitmap is recycled and cleared when the view leaves the window.
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
    }

    public int getStatus() {
        return visibleStatus;
    }

    public void setRootView(RelativeLayout rootView) {
        this.rootView = rootView;
        // The tip view is built on the given root view, and every tip the callbacks show goes
        // through it, so this call must come before any drawing starts.
        tipView = new KLTipView(context, rootView);
    }

    public void initCandleViews(CandleStickChart candleChart, View candleView) {
        this.candleChart = candleChart;
        this.candleView = candleView;
        lineHelper = new KDrawLineHelper();
        moduleFactory = new KLModuleFactory();

        // The edit view starts with the menu's default color, stroke and font size, with index 0
        // for stroke and font.
        chartView.setColor(singleMenu.getDefaultColor());
        chartView.setStroke(0, singleMenu.getDefaultStroke());
        chartView.setFontSize(0, singleMenu.getDefaultFontSize());
    }

    public void setKData(ArrayList<KLineData> kData) {
        // The K data is copied into a new list, so later adds or removes on the caller's list do
        // not affect module conversion.
        this.klineData = new ArrayList<>(kData);
    }

    public void setMatrixs(List<Matrix> matrixs) {
        chartView.setMatrix(matrixs);
    }

    public void setTransFormer(ChartTransformer transFormer) {
        this.transformer = transFormer;
        chartView.setTransformer(transFormer);
    }

    public void setDigit(int mDigit) {
        chartView.setDigit(mDigit);
    }

    public void setFinished(boolean isFinished) {
        chartView.setPosFinish(isFinished);
    }

    public void clickFinish() {
        // Goes through the button's click path, so the finish listener is notified just as for a
        // real tap.
        finishButton.performClick();
    }

    public boolean selectByTouch(MotionEvent e) {
        // Touches are ignored while the overlay is hidden.
        if (visibleStatus == 0) {
            return false;
        }
        int index = lineHelper.findTouchIndex(e);
        if (index != -1) {
            ArrayList<KLChartBaseModule> datas = new ArrayList<>();
            // The hit line is rebuilt as an editable module that carries its list index, so a
            // later change replaces the same entry through sourcePos.
            KLChartBaseModule module = moduleFactory.toModule(drawLines.get(index), index);
            datas.add(module);
            chartView.setDrawType(module.type);
            singleMenu.setChooseIndex(index);
            singleMenu.setStyle(module.type);
            singleMenu.setInitData(module);
            chartView.setData(datas);
            chartView.setVisibility(View.VISIBLE);
            singleMenu.setVisibility(VISIBLE);
            chartView.invalidate();
            candleChart.setKlineData(drawLines);
            candleChart.invalidate();
            lineHelper.select(index);
        } else {
            lineHelper.clearSelect();
        }
        // Returns true only when a saved line was hit; a miss clears the helper's selection and
        // returns false.
        return index != -1;
    }

    public void setFinishListen(OnFinishListener listener) {
        this.finishListener = listener;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
