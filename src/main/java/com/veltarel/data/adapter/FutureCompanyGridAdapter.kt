/*
 * Shows a flat list of company entries and letter headers in a grid, where each entry's type
 * decides its view type, its view holder and how many spans it takes. The caller hands over the
 * whole list through setCompanyList, which redraws every row. The adapter must be attached to a
 * RecyclerView whose layout manager is a GridLayoutManager, because attaching installs the span
 * lookup and stores the RecyclerView that click handling reads later. Only company rows get the
 * adapter as their click listener. A click is mapped back to its model by layout position before
 * it reaches the registered CompanyClickListener.
 */
package com.veltarel.data.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltarel.data.R
import com.veltarel.data.model.CompanyHeaderType
import com.veltarel.data.model.CompanyItemModel
import com.veltarel.data.model.CompanyType

class FutureCompanyGridAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    private var inflater: LayoutInflater = LayoutInflater.from(context)

    private var companyList: List<CompanyItemModel?>? = null

    /**
     * Assigned in onAttachedToRecyclerView, which has to run before onClick reads it.
     */
    private lateinit var mRecyclerView: RecyclerView

    private var clickListener: CompanyClickListener? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
        // Company items take one cell, letter headers span the whole row
        (mRecyclerView.layoutManager as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A null entry falls to the else branch and gets 3 spans, the same as a header.
                return when (companyList?.get(position)?.type) {
                    is CompanyType -> 1
                    is CompanyHeaderType -> 3
                    else -> 3
                }
            }
        }
    }

    fun setCompanyList(futureCompanyList: List<CompanyItemModel?>) {
        companyList = futureCompanyList
        // Stores the given list reference and rebinds every row, since no diff is computed.
        notifyDataSetChanged()
    }

    fun getCompanyList(): List<CompanyItemModel?>? {
        return companyList
    }

    fun setCompanyClickListener(listener: CompanyClickListener) {
        clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = if (viewType == 0) {
            val itemView: View = inflater.inflate(R.layout.future_item_layout_company_type, parent, false)
            itemView.setOnClickListener(this)
            CompanyViewHolder(itemView)
        } else {
            val itemView: View = inflater.inflate(R.layout.future_item_layout_letter_type, parent, false)
            LetterViewHolder(itemView)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        companyList?.also { list ->
            list[position]?.also { model ->
                when (model.type) {
                    is CompanyType -> (holder as CompanyViewHolder).titleView.text = model.companyName
                    is CompanyHeaderType -> (holder as LetterViewHolder).also {
                        it.titleView.text = model.companyName
                        // The divider above a header is hidden only when the header is the first
                        // row, so the list does not open with a line.
                        it.lineView.visibility = if (position == 0) View.GONE else View.VISIBLE
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return if (companyList == null) 0 else companyList!!.size
    }

    override fun getItemViewType(position: Int): Int {
        // Null entries map to 0 and get the company layout, but onBindViewHolder skips them, so
        // their text is left unchanged.
        return companyList?.get(position)?.let {
            when (it.type) {
                is CompanyType -> 0
                is CompanyHeaderType -> 1
            }
        } ?: 0
    }

    override fun onClick(view: View?) {
        view?.also {
            // getChildLayoutPosition returns RecyclerView.NO_POSITION (-1) when the view has no
            // valid position; getOrNull turns that into null, so no callback fires.
            val position = mRecyclerView.getChildLayoutPosition(view)
            companyList?.getOrNull(position)?.also {
                clickListener?.onCompanyClickListener(it)
            }
        }
    }

    class LetterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleView: TextView = itemView.findViewById(R.id.tv_item_letter)

        val lineView: View = itemView.findViewById(R.id.view_letter_line)
    }

    class CompanyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val titleView: TextView = itemView.findViewById(R.id.tv_item_company)

    }

    interface CompanyClickListener {
        fun onCompanyClickListener(model: CompanyItemModel)
    }
}
