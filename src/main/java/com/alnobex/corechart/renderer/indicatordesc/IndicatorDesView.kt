/*
 * Draws a one-line indicator description for the candle at xIndex, sized to the width its renderer
 * reports and to a fixed 20dp height. selectRenderer picks and caches a renderer by numeric code,
 * and it must run before measuring or drawing. Until then, or after an unknown code, both passes
 * keep the plain View behaviour. onMeasure and onDraw share one guard: the chart needs a data set
 * with an entry whose xIndex equals this view's xIndex. Code 107 uses AutoDesRender fed by the
 * chart's kIndicatorDate, and the other codes use their own renderer's draw.
 */
package com.alnobex.corechart.renderer.indicatordesc

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.alnobex.corechart.charts.CandleStickChart
import com.alnobex.corechart.data.CandleEntry
import com.alnobex.corechart.interfaces.CandleChart as Chart
import com.alnobex.corechart.utils.ChartUtils

class IndicatorDesView : View {

    var lastWidth: Float? = 0f
    var viewHeight = ChartUtils.dpToPx(20f)
    private var chart: Chart? = null
    var xIndex = 0

    private var renderer99: IndicatorRenderer? = null
    private var renderer101: IndicatorRenderer? = null
    private var renderer102: Renderer102? = null
    private var renderer103: IndicatorRenderer? = null
    private var renderer104: IndicatorRenderer? = null
    private var renderer105: IndicatorRenderer? = null
    private var renderer106: IndicatorRenderer? = null
    //自动获取的renderer
    private var renderer107: IndicatorRenderer? = null
    /**
     * Renderer used by both measuring and drawing; while it is null, both passes do nothing beyond
     * the View defaults.
     */
    private var currentRenderer: IndicatorRenderer? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Each code gets one renderer, created on first use and reused afterwards, so a renderer keeps
     * the chart it was first built with even if a later call passes a different chart. Codes other
     * than 99 and 101 to 107 clear the current renderer.
     */
    fun selectRenderer(code: Int, mChart: Chart) {
        chart = mChart
        if (chart == null) return
        when (code) {
            99 -> {
                if (renderer99 == null) {
                    renderer99 = Renderer99(mChart)
                }
                currentRenderer = renderer99
            }
            101 -> {
                if (renderer101 == null) {
                    renderer101 = Renderer101(mChart)
                }
                currentRenderer = renderer101
            }
            102 -> {
                if (renderer102 == null) {
                    renderer102 = Renderer102(mChart)
                }
                currentRenderer = renderer102
            }

            103 -> {
                if (renderer103 == null) {
                    renderer103 = Renderer103(mChart)
                }
                currentRenderer = renderer103
            }
            104 -> {
                if (renderer104 == null) {
                    renderer104 = Renderer104(mChart)
                }
                currentRenderer = renderer104
            }
            105 -> {
                if (renderer105 == null) {
                    renderer105 = Renderer105(mChart)
                }
                currentRenderer = renderer105
            }
            106 -> {
                if (renderer106 == null) {
                    renderer106 = Renderer106(mChart)
                }
                currentRenderer = renderer106
            }
            107 -> {
                // 自动获取
                if (renderer107 == null) {
                    renderer107 = AutoDesRender(mChart)
                }
                currentRenderer = renderer107
            }
            else -> {
                currentRenderer = null
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateMeasuredSize()
    }

    /**
     * Replaces the size set by super.onMeasure only when a renderer is chosen and an exact entry
     * exists for xIndex; every early return keeps the default size. The width comes from the
     * renderer and the height is always viewHeight.
     */
    fun updateMeasuredSize() {
        if (currentRenderer == null || chart == null || chart?.candleData == null || chart?.candleData?.getDataSet() == null) {
        } else {
            val candleData = chart?.candleData?.getDataSet()
            // A missing entry, or one whose xIndex differs from the requested index, means there
            // is nothing to describe at this position.
            var candleEntry: CandleEntry? = candleData?.getEntryForXIndex(xIndex) ?: return
            if (candleEntry?.xIndex != xIndex){
                return
            }
            val width = if (currentRenderer is AutoDesRender) {
                // AutoDesRender needs the CandleStickChart's kIndicatorDate, so with any other
                // chart type the default size stays.
                val candleChart = chart as? CandleStickChart ?: return
                val indicatorDate = candleChart.kIndicatorDate
                (currentRenderer as AutoDesRender).measureWidth(xIndex, indicatorDate)
            } else {
                // With a null canvas, draw is called only for its return value, which becomes the
                // measured width.
                currentRenderer?.draw(null, xIndex)
            }
            setMeasuredDimension(width!!.toInt(), viewHeight.toInt())
        }
    }

    /**
     * Uses the same guard as updateMeasuredSize, so drawing and sizing agree on when there is
     * something to show.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (currentRenderer == null || chart == null || chart?.candleData == null || chart?.candleData?.getDataSet() == null) {
        } else {
            val candleData = chart?.candleData?.getDataSet()
            var candleEntry: CandleEntry? = candleData?.getEntryForXIndex(xIndex) ?: return
            if (candleEntry?.xIndex != xIndex) {
                return
            }
            if (currentRenderer is AutoDesRender) {
                // Unlike measuring, a chart that is not a CandleStickChart simply skips drawing
                // here.
                if (chart is CandleStickChart) {
                    val indicatorDate = (chart as CandleStickChart).kIndicatorDate
                    currentRenderer?.drawIndicator(canvas, xIndex, indicatorDate)
                }
            } else {
                currentRenderer?.draw(canvas, xIndex)
            }
        }
    }
}
