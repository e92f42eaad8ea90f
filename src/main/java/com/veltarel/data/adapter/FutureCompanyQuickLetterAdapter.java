/*
 * Shows company index letters in a RecyclerView and highlights the one at selectedIndex.
 * setLetters, setSelectedIndex and findLetterPosition replace the list or the selection and then
 * rebind all rows with notifyDataSetChanged. bindLetterViewHolder gives the selected row a
 * background and yellow text and resets every other row. A clicked item view is mapped back to a
 * position through the RecyclerView captured on attach and is passed to the listener with its
 * model.
 */
package com.veltarel.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.feng.skin.manager.d.b_2;
import com.veltarel.data.R;
import com.veltarel.data.model.CompanyLetterModel;

import java.util.List;

public final class FutureCompanyQuickLetterAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private final Context context;
    private LayoutInflater inflater;
    private List<CompanyLetterModel> letters;

    private OnLetterClickListener letterClickListener;
    private RecyclerView mRecyclerView;
    /**
     * Starts at 0, so the first letter is highlighted before any selection is made; the value is
     * not checked against the list size.
     */
    private int selectedIndex;

    public final Context getContext() {
        return this.context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLetterViewHolder((FutureCompanyQuickLetterAdapter.CompanyLetterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLetterViewHolder(parent, viewType);
    }

    public FutureCompanyQuickLetterAdapter(Context context) {
        this.context = context;
        LayoutInflater from = LayoutInflater.from(context);
        this.inflater = from;
    }

    /**
     * Keeps the caller's list by reference and leaves selectedIndex unchanged, so the old index
     * now highlights whichever letter sits at that position.
     */
    public final void setLetters(List<CompanyLetterModel> companyLetterList) {
        this.letters = companyLetterList;
        notifyDataSetChanged();
    }

    public final List<CompanyLetterModel> getLetters() {
        return letters;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Selects the first letter equal to checkLetter, so letters A, B, C with checkLetter C return
     * 2. With no match, the previous selection is kept and returned. A null checkLetter throws
     * NullPointerException once the list has an entry.
     */
    public final int findLetterPosition(String checkLetter) {
        List<CompanyLetterModel> list = getLetters();
        if (list != null) {
            int index = 0;
            for (CompanyLetterModel item : list) {
                if (checkLetter.equals(item.getCharacter())) {
                    selectedIndex = index;
                    break;
                }
                index++;
            }
        }

        // Rows are rebound even when nothing matched or the list is null.
        notifyDataSetChanged();
        return selectedIndex;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
    }

    public FutureCompanyQuickLetterAdapter.CompanyLetterViewHolder createLetterViewHolder(ViewGroup parent, int viewType) {
        View itemView = this.inflater.inflate(R.layout.future_item_layout_quick_company_letter, parent, false);
        itemView.setOnClickListener(this);
        return new FutureCompanyQuickLetterAdapter.CompanyLetterViewHolder(itemView);
    }

    public void bindLetterViewHolder(FutureCompanyQuickLetterAdapter.CompanyLetterViewHolder holder, int position) {
        List<CompanyLetterModel> letters = this.letters;
        if (letters == null) return;
        CompanyLetterModel model = this.letters.get(position);
        if (model == null) {
            return;
        }
        // Both branches set the background and the colour because holders are recycled;
        // setBackgroundResource(0) removes a highlight left over from a previously selected row.
        if (position == selectedIndex) {
            holder.getLetterText().setBackgroundResource(R.drawable.future_bg_check_letter);
            holder.getLetterText().setTextColor(ContextCompat.getColor(getContext(), R.color.sk_main_yellow));
        } else {
            holder.getLetterText().setTextColor(b_2.b().a(R.color.sk_light_text_color));
            holder.getLetterText().setBackgroundResource(0);
        }
        holder.getLetterText().setText(model.getCharacter());
    }

    @Override
    public int getItemCount() {
        return this.letters == null ? 0 : this.letters.size();
    }

    public final void setLetterClickListener(OnLetterClickListener letterClickListener) {
        this.letterClickListener = letterClickListener;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int position = this.mRecyclerView.getChildLayoutPosition(v);
            // A position of -1, a missing listener or list, or a null model skips the callback.
            if (position >= 0 && this.letterClickListener != null && this.letters != null) {
                CompanyLetterModel model = letters.get(position);
                if (model == null) return;
                this.letterClickListener.onLetterClick(model, position);
            }
        }
    }

    public static final class CompanyLetterViewHolder extends RecyclerView.ViewHolder {
        private final TextView letterText;

        public final TextView getLetterText() {
            return this.letterText;
        }

        public CompanyLetterViewHolder(View itemView) {
            super(itemView);
            // The layout must provide tv_company_letter as a TextView, or the cast fails when the
            // holder is created.
            View findViewById = itemView.findViewById(R.id.tv_company_letter);
            this.letterText = (TextView) findViewById;
        }
    }

    public interface OnLetterClickListener {
        void onLetterClick(CompanyLetterModel model, int position);
    }
}
