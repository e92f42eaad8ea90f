/*
 * Holds the state of one drawn chart shape: its points, type, color, stroke width, statuses,
 * golden-section and wave-ruler ratios, and text settings.
 */
package org.veltarel.finance.quotes.draw.widget;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.quotes.draw.module.KLGoldenValue;
import org.veltarel.finance.quotes.draw.module.KPointModule;
import org.veltarel.netmodel.BaseModel;

public class KLChartBaseModule extends BaseModel {

    /**
     * editStatus starts at 0, the value of INITIAL, and showStatus starts at 0, the value of SHOW.
     */
    public static final int INITIAL = 0;// 默认
    public static final int EDIT = 1;// 编辑状态
    public static final int NONE = 2;// 什么也不做

    public static final int SHOW = 0;
    public static final int DISMISS = 1;

    /**
     * These reuse the 0 to 2 numbering of SMALL, MIDDLE and BIG in KLFontModule and KLLineModule.
     */
    public static final int FONT_SMALL = 0;
    public static final int FONT_MIDDLE = 1;
    public static final int FONT_BIG = 2;

    public static final int LINE_SMALL = 0;
    public static final int LINE_MIDDLE = 1;
    public static final int LINE_BIG = 2;


    // 点
    public List<KPointModule> points;
    // 类型
    public int type;

    // 线的颜色
    public int color;
    // 编辑状态
    public int editStatus = 0;
    // 显示状态
    public int showStatus = 0;
    // 拖动点
    public int dragPoint = -1;
    // 线宽
    public float strokeWidth = 5f;
    // 线段的类型
    public int lineType = 0;

    public int sourcePos;
    public float a;
    public float b1;
    public float b2;
    // 黄金分割的值
    public List<KLGoldenValue> goldenValue = new ArrayList<>();
    // 黄金分割得方式
    public int goldWay = 0;

    // 黄金分割的高 低点
    public float goldMaxValue;
    public float goldMinValue;


    // 波浪尺,是否为新增数据
    public boolean isAddData = true;
    /**
     * Like goldenValue, it starts as an empty list rather than null, so it can be iterated without
     * a null check.
     */
    public List<KLGoldenValue> waveRulerValues = new ArrayList<>();


    // 文案
    public String text;
    // 文字大小
    public float textSize;
    // 范围
    public int[] rectPoint;
    // 字体类型
    public int fontType;

}
