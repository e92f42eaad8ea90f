/*
 * Lays indicator legends, a fullscreen icon, a second icon and a pop-up button over a candlestick
 * chart held in a relative layout. The init block inflates the layout and binds the child views.
 * setChart stores the chart and hooks its draw callback, so each redraw refreshes both legends at
 * the highlighted or last visible x index. setChartConfig supplies the height and enabled flag
 * that postRefresh and positionPopChart read, so it should run before them, and postRefresh defers
 * its layout work through a post so child widths are already measured.
 */
package org.veltarel.finance.quotes.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.alnobex.corechart.charts.CandleStickChart
import com.alnobex.corechart.renderer.CandleStickChartRenderer
import com.alnobex.corechart.renderer.indicatordesc.IndicatorDesView
import com.alnobex.corechart.renderer.indicatordesc.RightIndicatorDesView
import org.ellalix.widget.button.round.RoundButton
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.util.DensityUtil
import org.veltarel.finance.quotes.R

class QuoteChartExtraView constructor(context: Context, attr: AttributeSet) : RelativeLayout(context, attr) {

    private var ivFullscreen: ImageView
    private var ivKDraw: ImageView
    var rvIndicator: RecyclerView
    var btnPopChart: RoundButton
    var indicatorDes: IndicatorDesView

    private var scrollIndicatorDesRight: View
    private var indicatorDesRight: RightIndicatorDesView
    /**
     * When false, postRefresh skips placing the icons and positionPopChart returns without showing
     * or hiding the pop-up button.
     */
    private var enabled = true

    /**
     * Stays 0 until setChartConfig runs; with 0 the fullscreen icon's top margin comes out
     * negative, minus 30dp in pixels.
     */
    private var chartHeight = 0
    private var chartWidth = 0

    var bean: QuotesBean? = null

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_quote_extra_chart, this, true)
        ivFullscreen = rootView.findViewById(R.id.iv_fullscreen)
        ivKDraw = rootView.findViewById(R.id.iv_k_draw)
        rvIndicator = rootView.findViewById(R.id.rv_indicator)
        btnPopChart = rootView.findViewById(R.id.btn_pop_chart)
        indicatorDes = rootView.findViewById(R.id.indicator_des)
        scrollIndicatorDesRight = rootView.findViewById<View>(R.id.scroll_indicator_des_right)
        indicatorDesRight = rootView.findViewById(R.id.indicator_des_right)
    }

    /**
     * Set by setChart; updateIndicators and setChartLeftType throw
     * UninitializedPropertyAccessException if they run before it.
     */
    lateinit var mChart: CandleStickChart

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        val layoutParams = scrollIndicatorDesRight.layoutParams as RelativeLayout.LayoutParams
        // Puts the right legend at 77.6% of this view's height, e.g. h = 1000 gives topMargin 776.
        layoutParams.topMargin = (h * 0.776f).toInt()
        scrollIndicatorDesRight.layoutParams = layoutParams
    }

    fun setChart(chart: CandleStickChart) {
        mChart = chart
        setupDrawListener()
    }

    fun setChartConfig(chartHeight: Int, chartWidth: Int, enabled: Boolean) {
        this.chartHeight = chartHeight
        this.chartWidth = chartWidth
        this.enabled = enabled
    }

    fun postRefresh(id: Int, scaleY: Float) {
        // The posted block runs on the UI thread after pending layout, so ivFullscreen.width is
        // measured when layoutButtons uses it; legend visibility is set first, and the indicator
        // list is hidden last.
        ivFullscreen.post {
            setIndicatorVisibility(id)
            if (enabled) {
                layoutButtons(id, scaleY)
            }
            hideIndicatorList(id, scaleY)
        }
    }

    /**
     * 隐藏所有
     */
    fun hideViews() {
        rvIndicator.visibility = View.GONE
        btnPopChart.visibility = View.GONE
        ivFullscreen.visibility = View.INVISIBLE
        ivKDraw.visibility = View.INVISIBLE
        indicatorDes.visibility = View.GONE
        scrollIndicatorDesRight.visibility = View.GONE
    }


    private fun layoutButtons(id: Int, scaleY: Float) {
        // Pixel values come from DensityUtil; at density 2, 22dp plus 8dp is 60px, so chartHeight
        // 600 with scaleY 1 gives a top margin of 540.
        val spaceHeight = DensityUtil.dp2px(context, 22f)
        val spaceLeft = DensityUtil.dp2px(context, 14f)
        val chartHeight = this.chartHeight

        val fullLayoutParams = ivFullscreen.layoutParams as RelativeLayout.LayoutParams
        val fuquanLayoutParams = ivKDraw.layoutParams as RelativeLayout.LayoutParams
        val offsetSpace = DensityUtil.dp2px(context, 8f)
        // Ids 101, 102, 103 and 105 hide ivKDraw; any other id places ivKDraw at the same top, one
        // icon width plus 8dp left of the fullscreen icon.
        when (id) {
            101 -> {
                fullLayoutParams.topMargin = (chartHeight * scaleY - spaceHeight - offsetSpace).toInt()
                fullLayoutParams.leftMargin = width - ivFullscreen.width - DensityUtil.dp2px(context, 8f)
                ivKDraw.visibility = View.GONE
            }
            102, 103 -> {
                fullLayoutParams.topMargin = (chartHeight * scaleY - spaceHeight - offsetSpace).toInt()
                fullLayoutParams.leftMargin = width - ivFullscreen.width - DensityUtil.dp2px(context, 8f)
                ivKDraw.visibility = View.GONE
            }
            105 -> {
                fullLayoutParams.topMargin = (chartHeight * scaleY - spaceHeight - offsetSpace).toInt()
                fullLayoutParams.leftMargin = width - ivFullscreen.width - DensityUtil.dp2px(context, 8f)
                ivKDraw.visibility = View.GONE
            }
            else -> {
                fullLayoutParams.topMargin = (chartHeight * scaleY - spaceHeight - offsetSpace).toInt()
                fullLayoutParams.leftMargin = width - ivFullscreen.width - DensityUtil.dp2px(context, 8f)

                fuquanLayoutParams.topMargin = fullLayoutParams.topMargin
                fuquanLayoutParams.leftMargin = fullLayoutParams.leftMargin - ivFullscreen.width - DensityUtil.dp2px(context, 8f)
                ivKDraw.layoutParams = fuquanLayoutParams

                ivKDraw.visibility = View.VISIBLE
            }
        }
        // The params are assigned back so the new margins trigger a layout pass.
        ivFullscreen.layoutParams = fullLayoutParams
        ivFullscreen.visibility = View.VISIBLE
    }

    /**
     * 指标框默认隐藏
     */
    private fun hideIndicatorList(id: Int, scaleY: Float) {
        // Hides the list whatever id and scaleY are.
        rvIndicator.visibility = View.GONE
    }

    private fun setIndicatorVisibility(id: Int) {
        // Id 111 hides both legends; for other ids, the next chart draw may still hide them
        // through updateIndicators.
        if (id == 111) {
            indicatorDes.visibility = GONE
            scrollIndicatorDesRight.visibility = GONE
        } else {
            indicatorDes.visibility = VISIBLE
            scrollIndicatorDesRight.visibility = VISIBLE
        }
    }

    /**
     * 按高亮位置放置弹出按钮
     */
    fun positionPopChart(highlightX: Float, maxWidth: Int, show: Boolean) {
        if (!enabled)
            return
        if (show) {
            val layoutParams = btnPopChart.layoutParams as RelativeLayout.LayoutParams
            // Uses the same 0.776 ratio as the right legend, but of chartHeight, and lifts the
            // button by its own height so its bottom edge sits on that line.
            layoutParams.topMargin = (chartHeight * 0.776f - btnPopChart.height).toInt()
            // Centres the button on highlightX, then clamps it to 0 through maxWidth minus the
            // button width; highlightX 20 with width 60 gives -10, clamped to 0. If maxWidth is
            // smaller than the button, the second clamp wins and leaves a negative margin.
            layoutParams.leftMargin = (highlightX - btnPopChart.width / 2).toInt()
            if (layoutParams.leftMargin < 0)
                layoutParams.leftMargin = 0
            if (layoutParams.leftMargin > maxWidth - btnPopChart.width)
                layoutParams.leftMargin = maxWidth - btnPopChart.width
            btnPopChart.layoutParams = layoutParams
            if (btnPopChart.visibility == View.GONE) {
                btnPopChart.visibility = View.VISIBLE
            }
        } else {
            if (btnPopChart.visibility == View.VISIBLE) {
                btnPopChart.visibility = View.GONE
            }
        }
    }


    private fun setupDrawListener() {
        mChart.setOnDrawListener { updateIndicators() }
    }

    private fun updateIndicators() {
        val candleStickData = mChart.data
        // Only chart type 202 shows legends; null chart data makes this false, so both legends are
        // hidden.
        val isKLine = candleStickData?.mainDataSet?.chartType == 202
        if (isKLine && !mChart.viewPortHandler.isIndicatorHidden()) {
            indicatorDes.visibility = View.VISIBLE
            // Uses the first highlight's x index when present, otherwise the one before
            // highestVisibleXIndex, e.g. 120 gives 119.
            val queryX = if (mChart.hasHighlight()) mChart.highlighted[0].xIndex else mChart.highestVisibleXIndex - 1
            indicatorDes.setXIndex(queryX)
            indicatorDesRight.setXIndex(queryX)
            // The cast throws ClassCastException if the chart's renderer is not a
            // CandleStickChartRenderer.
            indicatorDes.selectRenderer((mChart.renderer as CandleStickChartRenderer).leftIndicatorRenderer, mChart)
            // The right legend's scroll container is shown only when selectRenderer reports true.
            if (indicatorDesRight.selectRenderer((mChart.renderer as CandleStickChartRenderer).rightIndicatorRenderer, mChart)) {
                scrollIndicatorDesRight.visibility = View.VISIBLE
                indicatorDesRight.requestLayout()
            } else {
                scrollIndicatorDesRight.visibility = View.GONE
            }
            indicatorDes.requestLayout()

        } else {
            indicatorDes.visibility = View.GONE
            scrollIndicatorDesRight.visibility = View.GONE
        }
    }


    fun setChartLeftType(leftType: Int) {
        // Needs setChart to have run first, since mChart is read here.
        indicatorDes.setLeftType(leftType, mChart)
    }
}
