/*
 * Draws a horizontal row of step labels joined by lines, coloring steps before the model's level
 * blue and the rest grey. setStepInfo must be called first: it takes the labels from the options,
 * picks dp spacings for two- or three-step layouts, measures each label at the default text size
 * and requests a redraw. onDraw then fits that layout into the measured width, either stretching
 * the connecting lines into spare room or shrinking the text until it fits. Until setStepInfo
 * accepts a non-empty list, onDraw draws nothing.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.utils.ToastUtils;
import org.veltarel.finance.modules.WebMoreModelInfo;

/**
 * web页面上进度view
 */
public class WebStepView extends View {
    private Context context;
    /**
     * Set only by setStepInfo with a non-empty item list; while null, onDraw returns without
     * drawing.
     */
    private WebMoreModelInfo.Options stepModel;
    private int viewWidth;

    /**
     * Width the layout needs: two side paddings, all label widths, a textGap on both sides of each
     * gap and stepSpacing per gap.
     */
    private int contentWidth;
    /**
     * sidePadding, textGap and stepSpacing are pixel spacings set in setStepInfo for two or three
     * steps only; other counts keep the values the fields already hold, zero at first.
     */
    private int sidePadding;
    private int textWidthSum;
    private int textGap;
    /**
     * Number of connecting lines, one less than stepCount.
     */
    private int gapCount;
    /**
     * Length of each connecting line in pixels, recomputed on every draw.
     */
    private int lineLength;
    private int stepSpacing;
    private int stepCount;

    /**
     * Width of each label at the paint's current text size, indexed like labels.
     */
    private float[] textWidths;

    /**
     * Starting text size in dp; the shrink loop in onDraw counts down a local copy, so this field
     * never changes.
     */
    private int textSize = 13;
    private List<String> labels = new ArrayList<String>();

    /**
     * Shared by measuring and drawing, so the text size left by the last measurement is the size
     * the labels are drawn at.
     */
    private Paint paint = new Paint();

    public WebStepView(Context context) {
        this(context, null);
    }

    public WebStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebStepView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void init() {

    }

    /**
     * Width is the parent's size under AT_MOST or EXACTLY and zero when unspecified; under AT_MOST
     * the height is a sixth of that width, e.g. 720 px wide gives 120 px tall.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        switch (specModeWidth) {
            case MeasureSpec.AT_MOST:
                width = specSizeWidth;
                break;
            case MeasureSpec.EXACTLY:
                width = specSizeWidth;
                break;
            case MeasureSpec.UNSPECIFIED:
                width = 0;
                break;
        }

        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        switch (specModeHeight) {
            case MeasureSpec.AT_MOST:
                height = width / 6;
                break;
            case MeasureSpec.EXACTLY:
                height = specSizeHeight;
                break;
            case MeasureSpec.UNSPECIFIED:
                height = 0;
                break;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stepModel == null) {
            return;
        }
        viewWidth = getMeasuredWidth();
        // Example with sizes in px: three steps, sidePadding 10, textGap 4, stepSpacing 8 and
        // labels totalling 200 need 20 + 200 + 16 + 16 = 252.
        contentWidth =
                sidePadding * 2 + textWidthSum + textGap * gapCount * 2 + stepSpacing * gapCount;
        if (contentWidth < viewWidth) {
            // 只有一个步骤时没有连线
            if (gapCount > 0) {
                // Spare width is split evenly across the gaps, so lines grow past stepSpacing; a
                // 400 px view with the example above gives (400 - 20 - 200 - 16) / 2 = 82.
                lineLength = (viewWidth - sidePadding * 2 - textWidthSum - textGap * gapCount * 2) / gapCount;
            }
        } else {
            // Content is too wide: lines start at stepSpacing while the text is shrunk below.
            lineLength = stepSpacing;
            int size = textSize;
            // Re-measures every label per pass; the first pass uses textSize itself and each later
            // pass one dp less, stopping once the content fits or the size reaches zero.
            while (contentWidth > viewWidth && size > 0) {
                paint.setTextSize(ToastUtils.dp2px(getContext(), size--));
                textWidthSum = 0;
                for (int i = 0; i < labels.size(); i++) {
                    textWidthSum += paint.measureText(labels.get(i));
                    textWidths[i] = paint.measureText(labels.get(i));
                }
                contentWidth =
                        sidePadding * 2 + textWidthSum + textGap * gapCount * 2 + stepSpacing * gapCount;
            }
            // Lines are recomputed from the shrunk widths, so they take whatever width is left
            // rather than staying at stepSpacing.
            if (gapCount > 0) {
                lineLength = (viewWidth - sidePadding * 2 - textWidthSum - textGap * gapCount * 2) / gapCount;
            }
        }
        float startx = sidePadding;

        int measuredHeight = getMeasuredHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Baseline is the vertical centre plus a quarter of the font's top-to-bottom height;
        // measuredHeight / 2 is integer division.
        float baselineY = measuredHeight / 2 + (fm.bottom - fm.top) / 4;

        for (int i = 0; i < stepCount; i++) {
            if (i > 0) {
                // Each label starts after the previous label, a textGap on each side of the line,
                // and the line itself.
                startx += textWidths[i - 1] + textGap * 2 + lineLength;
            }
            // Labels with index below level are highlighted, e.g. level 2 colors labels 0 and 1.
            if (i < stepModel.level) {
                paint.setColor(Color.parseColor("#6faef7"));
            } else {
                paint.setColor(Color.parseColor("#b0b5b9"));
            }

            String text = labels.get(i);
            canvas.drawText(text, startx, baselineY, paint);

            // The line begins one textGap past this label's right edge.
            float stopx = startx + textWidths[i] + textGap;
            paint.setStrokeWidth(1);
            if (i < stepCount - 1) {
                // A line is highlighted only when the labels at both its ends are: with level 2,
                // only the line between labels 0 and 1.
                if (i < stepModel.level - 1) {
                    paint.setColor(Color.parseColor("#6faef7"));
                } else {
                    paint.setColor(Color.parseColor("#b0b5b9"));
                }
                canvas.drawLine(stopx, measuredHeight / 2, stopx + lineLength, measuredHeight / 2, paint);
            }
        }
    }

    /**
     * 设置stepView结构
     */
    public void setStepInfo(WebMoreModelInfo.Options stepModel) {
        // Null options, a null list or an empty list return early and leave the previous state
        // untouched, so an earlier layout stays drawn.
        if (stepModel == null) {
            return;
        }
        if (stepModel.items == null) {
            return;
        }
        if (stepModel.items.size() < 1) {
            return;
        }
        this.stepModel = stepModel;
        stepCount = stepModel.items.size();
        // Holds the options' list itself rather than a copy.
        labels = stepModel.items;
        gapCount = stepCount - 1;
        textWidths = new float[stepCount];
        // Only two and three steps get spacings; any other count keeps whatever spacing values the
        // fields already hold.
        switch (stepCount) {
            case 2:
                stepSpacing = ToastUtils.dp2px(context, 25);
                sidePadding = ToastUtils.dp2px(context, 42);
                textGap = ToastUtils.dp2px(context, 15);
                break;
            case 3:
                stepSpacing = ToastUtils.dp2px(context, 8);
                sidePadding = ToastUtils.dp2px(context, 10);
                textGap = ToastUtils.dp2px(context, 4);
                break;
        }
        // Resets the paint to the default size, undoing any shrink from a previous draw, before
        // measuring the new labels.
        paint.setTextSize(ToastUtils.dp2px(getContext(), textSize));
        textWidthSum = 0;
        for (int i = 0; i < labels.size(); i++) {
            textWidthSum += paint.measureText(labels.get(i));
            textWidths[i] = paint.measureText(labels.get(i));
        }
        // postInvalidate schedules onDraw, where the fitting to the view width happens; it may be
        // called off the UI thread.
        postInvalidate();
    }
}
