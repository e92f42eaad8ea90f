/*
 * Resizes a WebView to fit the content of whichever page tab is active. Once startUpdating is
 * called, run polls the page every 200 ms through JavaScript and checks which of three tab
 * elements is active. On a tab change, resetMeasure reads that tab's container height, scales it,
 * adds the header height and raises it to a screen-based minimum. applyHeight then writes the
 * result into the layout params, and onMeasure reports it. The poll loop keeps going until
 * stopUpdating or destroy clears scheduled, or the view is detached.
 */
package org.veltarel.finance.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.veltarel.device.common.CommonConfig
import com.tencent.smtt.sdk.ValueCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.ellalix.log.Logger
import org.ellalix.utils.DensityUtil
import org.veltarel.finance.common.BaseWebView
import org.veltarel.finance.swipebacklayout.SwipeBackUtil
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 自适应Content高度的WebView
 */
class WrapWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseWebView(context, attrs, defStyleAttr), Runnable {

    /**
     * Lower bound in device pixels, computed on the first resetMeasure; 0 means not yet computed.
     */
    private var maxHeight = 0

    companion object {

    }

    private var scheduled = false// 定时器是否启动

    private var currentTab = ""// 当前 Tab

    /**
     * Last height set by applyHeight; onMeasure reports this value.
     */
    private var measuredHeight = -1 // 测量高度
    private var targetHeight = -1 // 目标高度
    /**
     * Starts at 200 and is replaced by the first positive height read from the active-1 tab.
     */
    private var contentHeight = 200 // 标签高度

    init {
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Keeps the width from super but swaps in the stored height.
        setMeasuredDimension(getMeasuredWidth(), measuredHeight)
    }

    /**
     * 将高度写入到WebView中
     */
    private fun applyHeight(height: Int) {
        // Needs existing layout params, so the view must already have a parent.
        val layoutParams = (layoutParams as ViewGroup.LayoutParams).apply {
            this.height = height
        }
        measuredHeight = height
        setLayoutParams(layoutParams)
    }

    fun startUpdating() {
        // Keeps only one post chain pending, however often startUpdating is called.
        if (scheduled) {
            return
        }
        scheduled = true
        postDelayed(this, 200)
    }

    fun stopUpdating() {
        scheduled = false
        removeCallbacks(this)
    }

    /**
     * 释放WebView
     */
    override fun destroy() {
        // 清除定时器
        stopUpdating()

        // 加载空白内容并清除历史
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        // Runs after stopUpdating, so no queued run posts again during teardown.
        clearHistory()

        super.destroy()
    }

    override fun run() {
        // Returning here without reposting is what ends the loop.
        if (!scheduled || !isAttachedToWindow()) {
            return
        }
        // The script calls run one after another, so the next cycle starts 200 ms after this one
        // finishes.
        CoroutineScope(Dispatchers.Main).launch {
            // 模块
            val obj = evaluateScript("document.getElementsByClassName('tab active-1')[0]")
            val obj2 = evaluateScript("document.getElementsByClassName('tab active-2')[0]")
            val obj3 = evaluateScript("document.getElementsByClassName('tab active-3')[0]")
            val firstHeight =
                evaluateHeight("document.getElementsByClassName('tab active-1')[0].offsetHeight")
            // 没有获取过 contentHeight, 并且真实获取到了变化
            if (contentHeight == 200 && firstHeight.toInt() > 0) {
                contentHeight = firstHeight.toInt()
            }
            //当前刷新频率为每秒5次 时间为 200 毫秒
            if ("{}" == obj && "关联合约" != currentTab) {
                currentTab = "关联合约"
                resetMeasure("document.getElementsByClassName('ass-container')[0].offsetHeight")
            } else if ("{}" == obj2 && "产业链" != currentTab) {
                currentTab = "产业链"
                resetMeasure("document.getElementsByClassName('cyl-container')[0].offsetHeight")
            } else if ("{}" == obj3 && "外盘品种" != currentTab) {
                currentTab = "外盘品种"
                resetMeasure("document.getElementsByClassName('wp-container')[0].offsetHeight")
            }
            postDelayed(this@WrapWebView, 200)
        }

    }

    /***
     * 清除当前tabid
     */
    fun clearCurrentTab() {
        currentTab = ""
    }

    private fun resetMeasure(elementId: String) {
        if (maxHeight == 0) {
            // Screen height minus the status bar and 120 dp.
            maxHeight = CommonConfig.screenHeight - (SwipeBackUtil.getStatusBarHeight(context, 0) + DensityUtil.dip2px(
                context,
                120f
            ))
        }
        CoroutineScope(Dispatchers.Main).launch {
            // 该模块内容高度
            val obj = (evaluateHeight(elementId).toInt() * scale).toInt()
            if (obj + ((9 + contentHeight) * scale).toInt() == 0) {
                // 如果是无效高度则返回
                return@launch
            }
            // 模块高度 + 模块标题高度 + 模块内容高度 + margin高度 = 总高度
            var obj3 = obj + ((9 + contentHeight) * scale).toInt()
            if (obj3 < maxHeight) {
                // 小于浏览器高度，使用max高度
                obj3 = maxHeight
            }

            // Skips the layout pass when the height has not changed.
            if (targetHeight != obj3 && obj3 > 0) {
                // 缓存，判断是否允许更新目标高度
                targetHeight = obj3
                // 更新目标高度
                applyHeight(targetHeight)
            }
        }
    }

    private suspend fun evaluateScript(elementId: String): String = suspendCoroutine {
        // Suspends until ResultCallback resumes with the raw script result.
        evaluateJavascript(elementId, ResultCallback(it))
    }

    private suspend fun evaluateHeight(elementId: String) = suspendCoroutine<String> {
        evaluateJavascript(elementId, object : ValueCallback<String> {
            override fun onReceiveValue(value: String) {
                // Results that are not plain digits, such as null or 12.5, become "0".
                val str = if (isDigits(value)) value else "0"
                Logger.d("WrapWebView:getHeightValue" + value)
                it.resume(str)
            }
        })
    }

    /**
     * 是否数字
     * @param value String
     * @return Boolean
     */
    private fun isDigits(value: String): Boolean {
        val pattern: Pattern = Pattern.compile("[0-9]*")
        val isNum: Matcher = pattern.matcher(value)
        // matches() requires the whole string to be digits.
        return isNum.matches()
    }

}
