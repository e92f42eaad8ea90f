/*
 * Shows the right-hand indicator description for the candle at xIndex, sized to the width
 * AutoDesRender measures and to a fixed 20dp height. selectRenderer must be called first; it
 * accepts only codes 14 and 17, each backed by its own lazily created AutoDesRender, and reports
 * whether one was chosen. Measuring and drawing both need an entry whose xIndex matches exactly
 * and a CandleStickChart, whose kIndicatorRightDate supplies the values.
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

class RightIndicatorDesView : View {

    var lastWidth: Float? = 0f
    var viewHeight = ChartUtils.dpToPx(20f)
    private var chart: Chart? = null
    var xIndex = 0

    //自动获取rederer类型
    private var renderer14: AutoDesRender? = null
    private var renderer17: AutoDesRender? = null

    private var currentRenderer: AutoDesRender? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Any other code clears the current renderer and returns false. Cached renderers keep the
     * chart passed when they were first created.
     */
    fun selectRenderer(code: Int, mChart: Chart): Boolean {
        chart = mChart
        if (chart == null) return false
        when (code) {

            //自动获取
            14 -> {
                if (renderer14 == null) {
                    renderer14 = AutoDesRender(mChart)
                }
                currentRenderer =renderer14
            }
            17 -> {
                if (renderer17 == null) {
                    renderer17 = AutoDesRender(mChart)
                }
                currentRenderer = renderer17
            }
            else -> {
                currentRenderer = null
            }
        }
        return currentRenderer!= null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateMeasuredSize()
    }

    /**
     * Any failed check leaves the size from super.onMeasure, so the view keeps its layout default
     * until a matching entry appears.
     */
    fun updateMeasuredSize() {
        if (currentRenderer == null || chart == null || chart?.candleData == null || chart?.candleData?.getDataSet() == null) {
        } else {
            val candleData = chart?.candleData?.getDataSet()
            // The lookup result is used only when it is the exact entry for xIndex.
            var candleEntry: CandleEntry? = candleData?.getEntryForXIndex(xIndex) ?: return
            if (candleEntry?.xIndex != xIndex){
                return
            }
            if(chart is CandleStickChart) {
                val indicatorDate = (chart as CandleStickChart).kIndicatorRightDate
                val width :Float? = currentRenderer?.measureWidth(xIndex, indicatorDate)
                setMeasuredDimension(width!!.toInt(), viewHeight.toInt())
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (currentRenderer == null || chart == null || chart?.candleData == null || chart?.candleData?.getDataSet() == null) {
        } else {
            val candleData = chart?.candleData?.getDataSet()
            var candleEntry: CandleEntry? = candleData?.getEntryForXIndex(xIndex) ?: return
            if (candleEntry?.xIndex != xIndex) {
                return
            }
            // Draws with the same xIndex and kIndicatorRightDate that updateMeasuredSize measured
            // with.
            if( chart is CandleStickChart) {
                val indicatorDate = (chart as CandleStickChart).kIndicatorRightDate
                currentRenderer?.drawIndicator(canvas, xIndex, indicatorDate)
            }
        }
    }
}
