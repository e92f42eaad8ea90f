/*
 * Runs a variety search screen that shows history and preset hot words as tappable labels before a
 * query, and paged results in a load-more list once a query runs. Typed text, a tapped word's
 * text, a retry on the failure layout and a load-more scroll all end in doSearch, which sends the
 * shared page counter to SearchPresenter. The presenter answers through showLoading, showList and
 * showError. page is reset to 1 for each new query and raised after every showList, so page 1
 * replaces the rows and later pages append. initView must run first, because every other method
 * touches the lateinit views it binds.
 */
package com.veltarel.data.fragment

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.welnolin.finance.mvp.BaseFragment
import com.welnolin.finance.mvp.BasePresenter
import com.welnolin.finance.mvp.BaseView
import com.veltarel.data.R
import com.veltarel.data.store.SearchKeywordStore
import com.veltarel.data.presenter.SearchPresenter
import com.veltarel.data.entry.adapter.item.VarietySearchItem
import com.veltarel.data.entry.module.DataSearchVarietyModel
import com.veltarel.data.view.VarietySearchView
import org.ellalix.utils.DensityUtil
import org.ellalix.widget.FlowLayout
import org.ellalix.widget.LoadingLayout
import org.ellalix.widget.NetworkFailureLayout
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter
import org.veltarel.finance.common.EmptyActivity
import org.veltarel.finance.helper.FragmentLauncher
import org.veltarel.resource.searchview.SearchActionView
import cn.feng.skin.manager.d.b_2

class DataVarietySearchFragment : BaseFragment<SearchPresenter>(), VarietySearchView {
    /**
     * Hands the base class this fragment itself as its view.
     */
    override fun createMvpView() = getFragment() as BaseView

    /**
     * Each call goes through createPresenter, so it builds a new SearchPresenter every time
     * instead of returning one already held.
     */
    fun getMvpPresenter() = createPresenter() as BasePresenter<*, *>

    /**
     * One item instance is shared by every row, because createAdapter returns it for any view
     * type; doSearch updates its keyword before each request.
     */
    private lateinit var adapterItem: VarietySearchItem
    private lateinit var adapter: CommonRcvAdapter<DataSearchVarietyModel>
    private lateinit var cancelSearchView: TextView
    private lateinit var historyWordsLayout: FlowLayout
    private lateinit var historyHeadLayout: RelativeLayout
    private lateinit var recyclerView: PullToRefreshRecycleView
    private lateinit var hotWordsLayout: FlowLayout
    private lateinit var hotHeadLayout: RelativeLayout
    private lateinit var wordsLayout: LinearLayout
    private lateinit var netLayout: NetworkFailureLayout
    private lateinit var loadingLayout: LoadingLayout
    private lateinit var clearView: TextView
    private lateinit var contentLayout: FrameLayout
    private lateinit var searchView: SearchActionView

    /**
     * Number of the page the next request asks for; while it is 1 the next response replaces the
     * list instead of extending it.
     */
    private var page = 1
    /**
     * Preset labels shown in the hot section from initView onward; they are never reloaded.
     */
    private val hotWords = arrayListOf("利率", "美联储", "非农")

    companion object {
        @JvmStatic
        fun launch(ctx: Context) {
            val intent = Intent(ctx, EmptyActivity::class.java)
            FragmentLauncher.start(ctx, DataVarietySearchFragment::class.java.name, intent)
        }

        // A null view is ignored; otherwise the keyboard is hidden for the window that owns v.
        fun hideKeyboard(v: View?) {
            if (null != v) {
                //关闭软键盘
                v.context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE).also {
                    val imm = it as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.data_fragment_search
    }

    override fun createPresenter(): SearchPresenter {
        // Passes null when the fragment has no context, for example before it is attached.
        return SearchPresenter(context?.applicationContext)
    }

    protected fun getFragment(): DataVarietySearchFragment {
        return this
    }

    override fun initView() {
        // ADJUST_PAN pans the window when the keyboard opens instead of resizing the layout.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // bindViews has to come before bindListeners and showHotWords, since both read lateinit
        // fields and would throw UninitializedPropertyAccessException if the fields were unset.
        bindViews()
        bindListeners()
        showHotWords(hotWords)
        // Starts on the words panel; the false branch also loads the stored history.
        setResultVisible(false)
    }

    private fun bindViews() {
        contentLayout = findViewById(R.id.ll_content)
        cancelSearchView = findViewById(R.id.tv_cancel_search)
        searchView = findViewById(R.id.search_view)
        wordsLayout = findViewById(R.id.ll_words)
        historyHeadLayout = findViewById(R.id.rl_history)
        clearView = findViewById(R.id.tv_clear)
        historyWordsLayout = findViewById(R.id.fl_history)
        hotHeadLayout = findViewById(R.id.rl_hot)
        hotWordsLayout = findViewById(R.id.fl_hot)
        recyclerView = findViewById(R.id.lv_search)
        netLayout = findViewById(R.id.net_fail_layout)
        loadingLayout = findViewById(R.id.llyt_loading)
        // Runs last, because it needs recyclerView already bound.
        initRecycler()
    }

    private fun bindListeners() {
        searchView.setOnSearchListener(object : SearchActionView.OnSearchListener {
            override fun onTextChanged(str: CharSequence) {
                val searchText = str.toString()
                // Whitespace-only text starts no search, but non-blank text is passed untrimmed.
                if (!TextUtils.isEmpty(searchText.trim())) {
                    page = 1
                    doSearch(true, str.toString())
                }
            }

            override fun onSearch(searchText: String) {
                page = 1
                // Unlike onTextChanged, there is no trim here, so a query of spaces is sent as it
                // is.
                if (TextUtils.isEmpty(searchText)) {
                    DensityUtil.showToast(activity!!.applicationContext, "搜索内容不允许为空")
                } else {
                    doSearch(true, searchText)
                }
            }

            override fun onTextDeleted(isDeleted: Boolean) {
                if (isDeleted) {
                    setResultVisible(false)
                }
            }
        })
        clearView.setOnClickListener {
            // The history is redrawn from whatever list the store returns after clearing.
            showHistory(SearchKeywordStore.clearDataSearchKeyword())
        }
        netLayout.setErrorClick {
            // Retry does not reset page, so it asks again for the page the counter currently
            // holds.
            doSearch(true, searchView.text)
        }
        cancelSearchView.setOnClickListener {
            activity?.finish()
        }
        // Any touch on the content moves focus off the search field and hides the keyboard;
        // returning false lets the touch still reach the child views.
        contentLayout.setOnTouchListener { v, event ->
            contentLayout.isFocusable = true
            contentLayout.isFocusableInTouchMode = true
            contentLayout.requestFocus()
            hideKeyboard(contentLayout)
            false
        }
    }

    /**
     * true shows only the results list; false restores the history and hot word panel and hides
     * the list, loading and failure views.
     */
    private fun setResultVisible(visible: Boolean) {
        if (visible) {
            recyclerView.visibility = View.VISIBLE
            wordsLayout.visibility = View.GONE
        } else {
            showHistory(SearchKeywordStore.getDataSearchKeywords())
            wordsLayout.visibility = View.VISIBLE
            hotHeadLayout.visibility = View.VISIBLE
            hotWordsLayout.visibility = View.VISIBLE

            recyclerView.visibility = View.GONE
            loadingLayout.visibility = View.GONE
            netLayout.visibility = View.GONE
        }
    }

    private fun initRecycler() {
        adapterItem = VarietySearchItem(activity!!)
        adapter = createAdapter()
        // Only load-more does anything, since setRefresh(false) below turns off pull-to-refresh.
        recyclerView.setLFRecyclerViewListener(object : PullToRefreshRecycleView.OnRefreshListener {
            override fun onLoadMore() {
                // Sends trimmed text with isFirstSearch false; page already points at the next
                // page because showList raised it.
                doSearch(false, searchView.text.toString().trim())
            }

            override fun onReset() {}

            override fun onRefresh() {}
        })
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.setLoadMore(true)
        recyclerView.setRefresh(false)
        recyclerView.initFooter()
        recyclerView.setAutoLoadMore(true)
        recyclerView.setItemAnimator(DefaultItemAnimator())

        recyclerView.setAdapter(adapter)
    }

    override fun showLoading() {
        wordsLayout.visibility = View.GONE
        loadingLayout.visibility = View.VISIBLE
        netLayout.visibility = View.GONE
        recyclerView.visibility = View.GONE
    }

    /**
     * Example: a new query with page 1 clears the rows, adds 10, calls showLoadMore and sets page
     * to 2; the next load-more asks for page 2, stops the footer and appends.
     */
    override fun showList(list: List<DataSearchVarietyModel>?, hasMore: Boolean) {
        showContent()
        if (page == 1) {
            adapter.data.clear()
        } else {
            recyclerView.stopLoadMore()
        }

        if (list != null && !list.isEmpty()) {
            adapter.data.addAll(list)
        }
        // Checks all rows held, not just this response, so an empty later page keeps the earlier
        // results on screen.
        if (adapter.data.size > 0) {
            setResultVisible(true)
            if (hasMore) {
                recyclerView.showLoadMore()
            } else {
                recyclerView.showNoMore()
            }
            adapter.notifyDataSetChanged()

            if (page == 1) {
                val manager = recyclerView.layoutManager!!
                // Scrolls to the top only when rows are already laid out, so a new query's results
                // start at the first item.
                if (manager.childCount > 0) {
                    recyclerView.scrollToPosition(0)
                }
            }
        } else {
            showEmpty()
        }
        // Raised even when nothing came back, so a retry after an empty page asks for the page
        // after it.
        page++
    }

    override fun showError(desc: String?) {
        loadingLayout.visibility = View.GONE
        netLayout.setStatus(NetworkFailureLayout.STATUS_ERROR)
        recyclerView.visibility = View.GONE
    }

    fun showEmpty() {
        wordsLayout.visibility = View.GONE
        loadingLayout.visibility = View.GONE
        recyclerView.visibility = View.GONE

        // Sets the no-content text before switching the failure layout into its empty state.
        netLayout.setEmtpyText(resources.getString(R.string.tr_search_no_content))
        netLayout.setStatus(NetworkFailureLayout.STATUS_EMPTY)
    }

    fun showContent() {
        loadingLayout.visibility = View.GONE
        netLayout.setStatus(NetworkFailureLayout.STATUS_CONTENT)
        recyclerView.visibility = View.VISIBLE
    }

    private fun showHistory(words: ArrayList<String>) {
        historyWordsLayout.removeAllViews()
        // Walks the stored list backwards, so its last entry appears first.
        for (word in words.reversed()) {
            addWordView(word, historyWordsLayout)
        }
        if (words.size > 0) {
            historyHeadLayout.visibility = View.VISIBLE
            historyWordsLayout.visibility = View.VISIBLE
        } else {
            historyHeadLayout.visibility = View.GONE
            historyWordsLayout.visibility = View.GONE
        }
    }

    private fun showHotWords(words: ArrayList<String>) {
        hotWordsLayout.removeAllViews()

        hotHeadLayout.visibility = View.VISIBLE
        for (word in words) {
            addWordView(word, hotWordsLayout)
        }
    }

    private fun addWordView(word: String?, layout: FlowLayout) {
        if (word != null) {
            val itemView: View
            // Words shorter than 3 characters get one label layout and longer ones the other; a
            // 2-character word uses data_item_search_word.
            if (word.length < 3) {
                itemView = LayoutInflater.from(activity).inflate(R.layout.data_item_search_word, null)
            } else {
                itemView = LayoutInflater.from(activity).inflate(R.layout.data_item_search_word_a, null)
            }

            val wordView = itemView.findViewById<TextView>(R.id.tv_word)
            wordView.text = word
            // The listener sits on the inner TextView, which lets onWordSelected cast the clicked
            // view to TextView.
            wordView.setOnClickListener {
                onWordSelected(it)
            }
            wordView.background = b_2.b().b(R.drawable.data_bg_search_label_item)
            layout.addView(itemView)
        }
    }

    private fun onWordSelected(wordView: View) {
        page = 1
        // Puts the word into the search field and hides both word groups; no request is made here
        // directly.
        val searchText = (wordView as TextView).text.toString().trim()

        searchView.setText(searchText)
        historyWordsLayout.visibility = View.GONE
        hotWordsLayout.visibility = View.GONE
    }

    private fun doSearch(isFirstSearch: Boolean, searchText: String) {
        // The shared item gets the keyword before the request, so rows drawn for the response can
        // use it.
        adapterItem.setKeyword(searchText)

        // The field is rewritten only when its text differs, then the cursor moves to the end of
        // the query.
        if (!TextUtils.equals(searchText, searchView.text.toString())) {
            searchView.setText(searchText)
        }
        searchView.setSelection(searchText.length)

        (presenter as SearchPresenter).search(isFirstSearch, searchText, page, 10)
    }

    /**
     * Begins with null data; createItem ignores the type and always returns the shared
     * adapterItem.
     */
    private fun createAdapter() = object : CommonRcvAdapter<DataSearchVarietyModel>(null) {
        override fun createItem(type: Any): VarietySearchItem {
            return adapterItem
        }
    }
}
