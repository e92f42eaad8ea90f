/*
 * A bottom action bar for a QuotesBean, created hidden, which inflates its layout, caches its
 * child views and sends their clicks through onClick. bind must run before any click that reads
 * bean, since bean is lateinit. bind shows the bar, sets tradeStatus from two checks, toggles the
 * empty layout, fixes which buttons show, and places the remind-more icon after layout. Remind,
 * compare and more clicks go to a QuoteActionHelper. More-text and empty clicks go to
 * tradeClickListener, and draw clicks go to the optional functionClickListener.
 */
package org.veltarel.finance.quotes.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import org.veltarel.finance.arouter.future.FutureRouter
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.quotes.R
import org.veltarel.finance.trade.modules.GetQuotesDetailModule
import org.veltarel.finance.util.QuoteTradeUtil

class QuoteBottomView(context: Context, attr: AttributeSet) :
    ConstraintLayout(context, attr), View.OnClickListener {

    companion object

    /**
     * Lateinit, so a tap on tv_more or tv_empty throws if it has not been assigned yet.
     */
    lateinit var tradeClickListener: TradeClickListener
    /**
     * When null, draw clicks do nothing; it is also passed to the helper on more clicks.
     */
    var functionClickListener: FunctionClickListener? = null
    /**
     * Assigned only in bind; remind, compare or more clicks before the first bind hit an
     * uninitialised lateinit.
     */
    private lateinit var bean: QuotesBean
    // 1 when the quote can be traded, otherwise 0
    var tradeStatus = 0
    /**
     * Applied to the remind-more icon once it is positioned; nothing reassigns it, so it stays
     * GONE.
     */
    private var remindMoreVisibility = View.GONE

    private lateinit var emptyLayout: View
    private lateinit var moreText: TextView
    private lateinit var emptyText: TextView
    private lateinit var remindLayout: View
    private lateinit var remindMoreIcon: View
    private lateinit var remindIcon: View
    private lateinit var compareLayout: View
    private lateinit var compareLine: View
    private lateinit var drawLayout: View
    private lateinit var moreLayout: View

    private val actionHelper: QuoteActionHelper

    init {
        // Attaching to this returns this, so the lookups below search the bar's own children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_quote_bottom, this, true)
        // Stays hidden until bind makes it visible.
        visibility = View.GONE
        emptyLayout = view.findViewById(R.id.ll_more_empty)
        moreText = view.findViewById(R.id.tv_more)
        emptyText = view.findViewById(R.id.tv_empty)
        remindLayout = view.findViewById(R.id.lly_remind)
        remindMoreIcon = view.findViewById(R.id.iv_remind_more)
        remindIcon = view.findViewById(R.id.iv_remind)
        compareLayout = view.findViewById(R.id.ll_compare)
        compareLine = view.findViewById(R.id.view_line_compare)
        drawLayout = view.findViewById(R.id.ll_draw)
        moreLayout = view.findViewById(R.id.layout_more)

        val barrier = view.findViewById<Barrier>(R.id.barrier)
        // The barrier tracks only the empty layout, so views constrained to it follow that
        // layout's edge.
        barrier.setReferencedIds(intArrayOf(emptyLayout.id))
        actionHelper = QuoteActionHelper(context)
        setClickListeners(view)
    }

    interface TradeClickListener {
        fun onMoreClick()
        fun onEmptyClick()
    }

    interface FunctionClickListener {
        fun onDrawClick()
    }

    /**
     * Order matters: bean and tradeStatus are set before updateButtons reads tradeStatus. For
     * example, a tradeable quote gives tradeStatus 1, which shows the empty layout.
     */
    fun bind(bean: QuotesBean, refresh: Boolean) {
        visibility = View.VISIBLE
        this.bean = bean
        tradeStatus = if (isTradeable(bean)) 1 else 0
        updateButtons(null)
        showTradeButtons()
        postRemindMorePosition()
    }

    /**
     * Both the per-quote check and the router-wide flag must be true; an enabled quote with
     * trading off globally gives false, so tradeStatus becomes 0.
     */
    private fun isTradeable(bean: QuotesBean): Boolean {
        return QuoteTradeUtil.isTradeEnabled(context, bean)
                && FutureRouter.get().isTradeEnabled
    }

    private fun setClickListeners(view: View) {
        emptyText.setOnClickListener(this)
        moreText.setOnClickListener(this)
        remindLayout.setOnClickListener(this)
        drawLayout.setOnClickListener(this)
        compareLayout.setOnClickListener(this)
        moreLayout.setOnClickListener(this)
    }

    private fun updateButtons(list: GetQuotesDetailModule.ButtonInfoList?) {
        // Only tradeStatus decides here: 0 hides the empty layout, 1 shows it, and any other value
        // leaves it unchanged.
        when (tradeStatus) {
            0 -> {
                hideEmptyView()
            }
            1 -> {
                showEmptyView()
            }
        }
    }

    private fun hideEmptyView() {
        emptyLayout.visibility = View.GONE
    }

    private fun showEmptyView() {
        emptyLayout.visibility = View.VISIBLE
    }

    private fun showTradeButtons() {
        // This set is the same whatever tradeStatus is: more is hidden, while compare with its
        // divider and draw are shown.
        moreLayout.visibility = View.GONE
        compareLayout.visibility = View.VISIBLE
        compareLine.visibility = View.VISIBLE
        drawLayout.visibility = View.VISIBLE
    }

    private fun postRemindMorePosition() {
        // Posted so it runs after layout, when the icon's window position and width are measured.
        remindIcon.post {
            val location = intArrayOf(0, 0)
            remindIcon?.getLocationInWindow(location)
            // A zero x is taken to mean not yet placed, so the margin and visibility stay
            // unchanged. For example, x 120 and width 40 give leftMargin 160.
            if (location[0] != 0) {
                val layoutParam = remindMoreIcon.layoutParams as LayoutParams
                layoutParam.leftMargin = location[0] + remindIcon.width
                remindMoreIcon.layoutParams = layoutParam
                remindMoreIcon.visibility = remindMoreVisibility
            }
        }
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch.
        val id = view?.id
        when {
            id == R.id.tv_more -> {
                tradeClickListener.onMoreClick()
            }
            id == R.id.tv_empty -> {
                tradeClickListener.onEmptyClick()
            }
            id == R.id.lly_remind -> {
                // Tells the helper whether the remind-more icon is shown now, along with the bean,
                // the anchor layout and this bar.
                var remindMoreVisible = false
                if (remindMoreIcon.visibility == VISIBLE) remindMoreVisible = true
                actionHelper.handleRemind(remindMoreVisible, bean, remindLayout, this)
            }

            id == R.id.ll_compare -> {
                actionHelper.handleCompare(bean)
            }

            id == R.id.ll_draw -> {
                functionClickListener?.onDrawClick()
            }

            id == R.id.layout_more -> {
                // Passes the bean, this bar and the possibly null functionClickListener to the
                // helper.
                actionHelper.handleMore(bean, this, functionClickListener)
            }
        }

    }

}
