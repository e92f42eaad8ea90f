/*
 * Shows a three-column grid of companies grouped under letter headers, beside a letter index, and
 * returns the chosen company's name to the calling activity. onCreate sets up the views and asks
 * the presenter to load the data. The presenter then calls onFutureCompanySuccess,
 * onCompanyLetterSuccess or onFutureCompanyError, which switch between the loading, content and
 * failure layouts. A scroll listener keeps the pinned letter label and topLetterPosition in step
 * with the first visible item. Taps or drags on the letter bar go through scrollToLetter, which
 * reads that same field to skip repeated jumps.
 */
package com.veltarel.data.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltarel.data.R
import com.veltarel.data.adapter.FutureCompanyGridAdapter
import com.veltarel.data.adapter.FutureCompanyQuickLetterAdapter
import com.veltarel.data.d.FutureCompanyPresenter
import com.veltarel.data.f.FutureCompanyView
import com.veltarel.data.model.CompanyHeaderType
import com.veltarel.data.model.CompanyItemModel
import com.veltarel.data.model.CompanyLetterModel
import org.ellalix.log.Logger
import org.ellalix.utils.DensityUtil
import org.ellalix.widget.LoadingLayout
import org.ellalix.widget.NetworkFailureLayout
import org.ellalix.widget.TitleBar
import org.veltarel.finance.common.AbstractActivity

/*
*期货公司选择页面
*before use:
*在Activity: FutureCompanyActivity.start(this@Activity, requestCode)，结果通过FutureCompanyActivity.obtainCompanyByIntent(data)获取
*/
class FutureCompanyActivity : AbstractActivity(), FutureCompanyGridAdapter.CompanyClickListener, FutureCompanyView {
    companion object {
        private const val COMPANY_KEY = "company_key"
        /**
         * onCompanyClickListener passes this to setResult, so the caller's onActivityResult sees
         * 23 rather than RESULT_OK when a company is picked; leaving by back gives the default
         * cancelled result with no data.
         */
        private const val COMPANY_RESULT_CODE = 23

        @JvmStatic
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, FutureCompanyActivity::class.java),
                    requestCode)
        }

        @JvmStatic
        fun obtainCompanyByIntent(intent: Intent): String? = intent.getStringExtra(COMPANY_KEY)
    }

    private lateinit var titleBar: TitleBar
    private lateinit var companyRecyclerView: RecyclerView
    private lateinit var letterRecyclerView: RecyclerView
    private lateinit var topLetterView: TextView
    private lateinit var netFailureLayout: NetworkFailureLayout
    private lateinit var loadingLayout: LoadingLayout
    private lateinit var contentLayout: ConstraintLayout
    private lateinit var presenter: FutureCompanyPresenter
    /**
     * Time of the last letter-bar touch that was acted on, used to throttle onLetterTouch.
     */
    private var lastTouchTime = 0L

    private val companyAdapter by lazy {
        FutureCompanyGridAdapter(this@FutureCompanyActivity).apply { setCompanyClickListener(this@FutureCompanyActivity) }
    }

    private val letterAdapter by lazy {
        FutureCompanyQuickLetterAdapter(this@FutureCompanyActivity)
    }

    /**
     * Adapter position of the header under the pinned label, stored as the letter's position plus
     * one. The scroll listener and scrollToLetter both write it, so they must use the same offset.
     */
    private var topLetterPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.future_activity_select_future_company)
        presenter = FutureCompanyPresenter(applicationContext)
        // The view is attached before loadCompanies runs, so the presenter's callbacks have
        // somewhere to go.
        presenter.attachView(this)
        initViews()
        initListeners()

        loadCompanies()
    }

    private fun initViews() {
        titleBar = findViewById(R.id.rl_future_company_title)
        companyRecyclerView = findViewById(R.id.rv_future_company)
        letterRecyclerView = findViewById(R.id.rv_company_quick_letters)
        topLetterView = findViewById(R.id.tv_top_letter)

        letterRecyclerView.layoutManager = LinearLayoutManager(this)
        letterRecyclerView.setHasFixedSize(true)
        letterRecyclerView.adapter = letterAdapter

        companyRecyclerView.layoutManager = GridLayoutManager(this, 3)
        companyRecyclerView.setHasFixedSize(true)
        companyRecyclerView.adapter = companyAdapter

        contentLayout = findViewById(R.id.cl_company_content)
        netFailureLayout = findViewById(R.id.net_fail_layout)
        loadingLayout = findViewById(R.id.loading_view)
    }

    private fun initListeners() {
        titleBar.leftTextView.setOnClickListener { onBackClick(it) }

        letterRecyclerView.setOnTouchListener { v, event ->
            onLetterTouch(v, event)
            // Returning false lets the RecyclerView still handle the touch, so its own scrolling
            // and letter clicks keep working alongside onLetterTouch.
            return@setOnTouchListener false
        }

        letterAdapter.setLetterClickListener(object : FutureCompanyQuickLetterAdapter.OnLetterClickListener {
            override fun onLetterClick(companyLetterModel: CompanyLetterModel, position: Int) {
                Logger.log("TestSmoothScroller", "==onCompanyLetterClickListener==" + companyLetterModel.position + "==" + companyLetterModel.character)
                // Adds the same +1 offset as the scroll listener, so scrollToLetter's equality
                // check compares like values.
                scrollToLetter(companyLetterModel.character, companyLetterModel.position + 1)
                letterAdapter.selectedIndex = position
            }
        })

        companyRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as GridLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                companyAdapter.getCompanyList()?.let {
                    val itemModel = it[firstVisibleItemPosition]
                    itemModel?.let {
                        val itemView = layoutManager.findViewByPosition(firstVisibleItemPosition)
                        itemView?.let {
                            // A header row holds its letter in companyName, and other rows hold
                            // their group's letter in parentName. Comparing with the label first
                            // means findLetterPosition only runs when the group changes.
                            if (itemModel.type is CompanyHeaderType) {
                                if (topLetterView.text != itemModel.companyName) {
                                    // For example, if findLetterPosition returns 2,
                                    // topLetterPosition becomes 3, matching what a letter click on
                                    // that entry would pass.
                                    topLetterPosition = letterAdapter.findLetterPosition(itemModel.companyName) + 1
                                    topLetterView.text = itemModel.companyName
                                }
                            } else {
                                if (topLetterView.text != itemModel.parentName) {
                                    topLetterPosition = letterAdapter.findLetterPosition(itemModel.parentName) + 1
                                    topLetterView.text = itemModel.parentName
                                }
                            }

                            Logger.log("TestSmoothScroller", "==itemViewTop: " + it.top + "==itemViewH: " + it.height + "==tvTopLetterH: " + topLetterView.height)
                        }

                        Logger.log("TestSmoothScroller", "===mScrollDy: " + dy + "==firstVisiblePosition: " + firstVisibleItemPosition)
                    }
                }

            }
        })

        netFailureLayout.setErrorClick { onRetryClick(it) }

    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onLetterTouch(view: View?, event: MotionEvent) {
        // ACTION_DOWN resets the clock, so the press itself never scrolls. Only later move events
        // act, at most once every 500 ms.
        if (event.action == MotionEvent.ACTION_DOWN)
            lastTouchTime = System.currentTimeMillis()
        if (System.currentTimeMillis() - lastTouchTime > 500) {//避免事件太频繁
            lastTouchTime = System.currentTimeMillis()
            if (letterRecyclerView.childCount == 0) return
            val layoutH = letterRecyclerView.height
            // Assumes all letter rows are the same height. For example, a 520 px bar with 26
            // children gives 20 px per row, so a touch at y = 65 maps to position 3.
            val itemH = layoutH / letterRecyclerView.childCount
            val position = event.y.toInt() / itemH

            letterAdapter.letters?.let {
                // Touches below the last letter map past the end of the list and are ignored.
                if (it.size > position) {
                    letterAdapter.selectedIndex = position
                    val letterModel = it[position]
                    scrollToLetter(letterModel.character, letterModel.position + 1)
                }

            }
            Logger.log("TestSmoothScroller", "=x: ${event.x}=y: ${event.y}=position: $position=")
        }

    }

    private fun onRetryClick(view: Int) {
        loadCompanies()
    }


    private fun scrollToLetter(letter: String, position: Int) {
        // If the requested header is already under the pinned label, nothing moves.
        if (topLetterPosition == position) return

        val layoutManager = companyRecyclerView.layoutManager as GridLayoutManager
        // Offsetting by the label's height places the header just below the overlaid label instead
        // of hidden under it.
        layoutManager.scrollToPositionWithOffset(position, topLetterView.height)
        topLetterPosition = position
    }

    private fun loadCompanies() {
        // Hides the content and failure layouts until a presenter callback picks the next state.
        showLoading()
        presenter.loadCompanies()
    }

    private fun showLoading() {
        loadingLayout.visibility = View.VISIBLE
        netFailureLayout.visibility = View.GONE
        contentLayout.visibility = View.GONE
    }

    private fun showContent() {
        loadingLayout.visibility = View.GONE
        netFailureLayout.visibility = View.GONE
        contentLayout.visibility = View.VISIBLE
    }

    /**
     * The status sets how the failure layout presents itself, as empty or as an error.
     */
    private fun showError(status: Int) {
        loadingLayout.visibility = View.GONE
        netFailureLayout.visibility = View.VISIBLE
        netFailureLayout.setStatus(status)
        contentLayout.visibility = View.GONE
    }

    override fun onFutureCompanySuccess(futureCompanyList: List<CompanyItemModel>) {

        // An empty list shows the failure layout as empty, while a load error shows it as an error.
        if (futureCompanyList.isNotEmpty()) {
            showContent()
            // The grid is shown and then filled. The letter list arrives through its own callback,
            // so the two can be set in either order.
            companyAdapter.setCompanyList(futureCompanyList)
        } else {
            showError(NetworkFailureLayout.STATUS_EMPTY)
        }
    }

    override fun onCompanyLetterSuccess(companyLetterList: List<CompanyLetterModel>) {
        // findLetterPosition and onLetterTouch read this list, so letter lookups depend on it
        // having arrived.
        letterAdapter.letters = companyLetterList
    }

    override fun onFutureCompanyError(text: String?) {
        showError(NetworkFailureLayout.STATUS_ERROR)
        // Shows the presenter's error text, which may be null, next to the error state. Retrying
        // from the failure layout runs loadCompanies again.
        DensityUtil.show(applicationContext, text)
    }

    override fun onCompanyClickListener(companyItemModel: CompanyItemModel) {
        val intent = Intent().apply {
            // Only the company name is returned, which obtainCompanyByIntent reads back under the
            // same key.
            putExtra(COMPANY_KEY, companyItemModel.companyName)
        }
        setResult(COMPANY_RESULT_CODE, intent)
        finish()
    }
}
