/*
 * Binds a flat list of IndicatorModel rows in which each group header is followed by its
 * childCount block-link rows, and lets a header fold or unfold those rows. Tapping a header
 * records the new state for that header position, stores the affected position range and flag, and
 * rebinds that range. Each block-link bind then either applies that flag or restores the
 * visibility it last recorded for its position. Folding hides only the link text, not the row
 * container. setData resets all fold state, because every state is keyed by position.
 */
package com.veltarel.data.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.ArrayMap
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.feng.skin.manager.d.b_2
import com.veltarel.data.R
import com.veltarel.data.model.BottomItemType
import com.veltarel.data.model.GroupItemType
import com.veltarel.data.model.IndicatorModel
import com.veltarel.data.model.MiddleItemType
import com.veltarel.data.model.TopItemType
import com.veltarel.device.common.CommonConfig
import org.ellalix.log.Logger
import org.ellalix.utils.DensityUtil
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem
import org.veltarel.finance.active.data.fragment.RateDecisionFragment
import org.veltarel.finance.view.AutoTextView
import kotlin.math.min

/**
 * 经济指标分组的适配器
 */
class DataEconomicIndicatorsRefreshAdapter(val context: Context) :
        CommonRcvAdapter<IndicatorModel> (null), View.OnClickListener {

    private var recyclerView: RecyclerView? = null
    //记录RecyclerView需要刷新的Item的起始位置
    private var mChangeStartPos = 0
    //记录RecyclerView需要刷新的Item的结束位置
    private var mChangeEndPos = 0
    //记录点击折叠或者展开的状态
    private var mUnfoldFlag = true
    //记录折叠或者展开，子View的状态
    private val mVisibilityMap = ArrayMap<Int,Int>()
    //记录折叠或者展开的Item位置与状态
    private val mFoldStateMap = ArrayMap<Int, Boolean>()

    /**
     * mContext is the base adapter's context, which BlockLinkHolder later uses for colour lookups
     * and dp conversions.
     */
    init {
        this@DataEconomicIndicatorsRefreshAdapter.mContext = context
    }


    /**
     * Fold and visibility maps are keyed by adapter position, so they are cleared with every new
     * list; otherwise old states would land on whichever rows now sit at those positions.
     */
    override fun setData(data: List<IndicatorModel>) {
        super.setData(data)
        mUnfoldFlag = true
        mVisibilityMap.clear()
        mFoldStateMap.clear()
        notifyDataSetChanged()
    }

    override fun onClick(p0: View?) {

    }

    fun refreshItems() {
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Group headers get type 0 and every block-link type gets 1; a null model also maps to 0 and
     * is therefore shown by GroupHolder.
     */
    override fun getItemType(e: IndicatorModel?): Any {
        if (e == null) return 0
        return when (e.type) {
            is TopItemType -> {
                1
            }
            MiddleItemType -> {
                1
            }
            BottomItemType -> {
                1
            }
            is GroupItemType -> {
                0
            }
        }
    }

    override fun createItem(type: Any?): AdapterItem<*> {
        return if (type == 0) {
            GroupHolder()
        } else {
            BlockLinkHolder()
        }
    }

    inner class GroupHolder() : AdapterItem<IndicatorModel> {

        lateinit var tvGroupName: TextView

        lateinit var ifvGroupFoldIUnfold: TextView

        override fun setViews () {

        }

        override fun getLayoutResId(): Int =  R.layout.item_layout_data_economic_group

        override fun bindViews(rootView: View?) {
            if (rootView != null) {
                tvGroupName = rootView.findViewById(R.id.tv_group_name)
                ifvGroupFoldIUnfold = rootView.findViewById(R.id.ifv_group_fold_unfold)
            }
        }

        /**
         * A header with no stored state counts as unfolded, so it starts with the up icon.
         */
        override fun handleData(obj: Any?, model: IndicatorModel?, position: Int) {
            if (model != null) {
                tvGroupName.text = model.groupName
                if (mFoldStateMap.get(position) == null || mFoldStateMap.get(position) == true) {
                    ifvGroupFoldIUnfold.text = context.getString(R.string.ic_daren_up)
                } else {
                    ifvGroupFoldIUnfold.text = context.getString(R.string.ic_daren_down)
                }
                // The listener is replaced on every bind so that it captures this row's current
                // position and model.
                ifvGroupFoldIUnfold.setOnClickListener {
                    onFoldClick(position, model, it)
                }
            }
        }

        /**
         * Children are assumed to sit directly after the header. Example: a header at position 3
         * with childCount 2 sets the range 3..5 and rebinds 3 items starting at 3, covering the
         * header icon and both children. With childCount 0 the range is empty, so nothing is
         * rebound although the stored state still flips. Only the most recent toggle's range is
         * kept; rows of other groups rely on mVisibilityMap.
         */
        private fun onFoldClick(position: Int, indicator: IndicatorModel, view: View){
            if (mFoldStateMap.get(position) == null || mFoldStateMap.get(position) == true) {
                mUnfoldFlag = false
                mFoldStateMap[position] = false
            } else {
                mUnfoldFlag = true
                mFoldStateMap[position] = true
            }
            mChangeStartPos = position
            mChangeEndPos = mChangeStartPos + indicator!!.childCount
            Logger.d("TestIndicatorsClick", "==position: $position" +
                    "==mChangeStartPos: $mChangeStartPos" +
                    "==mChangeEndPos：$mChangeEndPos" +
                    "==indicator：${indicator!!.childCount}")

            if (mChangeStartPos < mChangeEndPos) {
                notifyItemRangeChanged(mChangeStartPos,
                        indicator!!.childCount + 1)
            }
        }
    }

    inner class BlockLinkHolder() : AdapterItem<IndicatorModel> {

        override fun setViews() {

        }

        override fun getLayoutResId(): Int = R.layout.item_layout_data_economic_block_link


        override fun bindViews(rootView: View?) {
            if (rootView != null) {
                flEconomicBlockLink = rootView.findViewById(R.id.fl_economic_block_link)
                tvEconomicBlockLink = rootView.findViewById(R.id.tv_economic_block_link)
            }
        }

        lateinit var tvEconomicBlockLink: AutoTextView

        lateinit var flEconomicBlockLink: FrameLayout

        /**
         * Visibility is resolved in three cases: inside the last toggled range it follows
         * mUnfoldFlag, outside it reuses the state recorded for this position, and with no record
         * it is visible. Each case writes its result back, so later rebinds outside the range
         * restore it. Before any toggle, the range is 0..0 and mUnfoldFlag is true.
         */
        override fun handleData(obj: Any?, model: IndicatorModel?, position: Int) {
            if (model != null) {
                if (position in mChangeStartPos..mChangeEndPos) {
                    if (mUnfoldFlag) {
                        tvEconomicBlockLink.visibility = View.VISIBLE
                        mVisibilityMap[position] = View.VISIBLE
                    } else {
                        tvEconomicBlockLink.visibility = View.GONE
                        mVisibilityMap[position] = View.GONE
                    }
                } else if (mVisibilityMap.get(position) != null) {
                    if (mVisibilityMap.get(position) == View.GONE){
                        tvEconomicBlockLink.visibility = View.GONE
                        mVisibilityMap[position] = View.GONE
                    } else {
                        tvEconomicBlockLink.visibility = View.VISIBLE
                        mVisibilityMap[position] = View.VISIBLE
                    }
                } else {
                    tvEconomicBlockLink.visibility = View.VISIBLE
                    mVisibilityMap[position] = View.VISIBLE
                }

                // Hidden rows skip the text, listener and layout setup, so they keep whatever the
                // recycled view last had.
                if (mVisibilityMap.get(position) == View.VISIBLE) {

                    tvEconomicBlockLink.setOnClickListener{
                        onBlockLinkClick(model, it)
                    }

                    val str = model.detail.name
                    // The span colour is chosen by the flag from b_2.b().a(): a colour resource
                    // when it is false, a fixed colour otherwise.
                    val foregroundColorSpan = if (!b_2.b().a()) {
                        ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.public_yellow_color_add2))
                    }else{
                        ForegroundColorSpan(Color.parseColor("#FF906000"))
                    }
                    val spannableString = SpannableString(str)
                    // Colouring runs from the first star to the end of the name; a star at index
                    // 0, or no star at all, leaves the text uncoloured.
                    val index = model.detail.name.indexOf("\u2605")
                    if (index > 0) {
                        spannableString.setSpan(foregroundColorSpan, index, model.detail.name.length,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                    tvEconomicBlockLink.setText(spannableString)
                    val resource = b_2.b().b(R.drawable.bg_data_block_link)
                    tvEconomicBlockLink.setBackground(resource)
                    val params = tvEconomicBlockLink.getLayoutParams() as FrameLayout.LayoutParams

                    // The width is the text width plus horizontal padding, capped at the screen
                    // width minus 16dp on each side. Example: at density 3 on a 1080px screen the
                    // cap is 1080 − 96 = 984px, so a 1000px text with 20px padding gets 984px.
                    val maxWidth = CommonConfig.screenWidth - DensityUtil.dp2px(mContext, 16f) * 2

                    params.width = min(tvEconomicBlockLink.measureTextWidth(model.detail.name)
                            .toInt() + tvEconomicBlockLink.paddingStart + tvEconomicBlockLink.paddingEnd,
                            maxWidth)
                    // Top rows get no margins, bottom rows get 8dp above and 12dp below, and
                    // middle rows get 8dp above.
                    when(model.type) {
                        TopItemType -> {
                            params.setMargins(0,0,0,0)
                        }
                        BottomItemType -> {
                            params.setMargins(0,DensityUtil.dp2px(context, 8f),0, DensityUtil.dp2px(context, 12f))
                        }
                        else -> {
                            params.setMargins(0,DensityUtil.dp2px(context, 8f),0, 0)
                        }
                    }
                    tvEconomicBlockLink.setLayoutParams(params)
                }
            }
        }

        /**
         * Opens the rate decision screen for the row's event and country.
         */
        private fun onBlockLinkClick(parentItem: IndicatorModel, view: View) {
            RateDecisionFragment.launchByEvent(context, parentItem.detail.event, parentItem.detail.country)
        }

    }

}
