/*
 * Drag-to-reorder list of chart indicator options. The constructor fills each module's
 * description, and each row shows a name and that description. onItemMove reorders the very list
 * the caller passed in, which getModules returns in its new order.
 */
package org.veltarel.finance.quotes.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.draw.KLDrawUtils;
import org.veltarel.finance.quotes.draw.module.KLOptionModule;
import org.veltarel.finance.widget.OnItemMoveListener;

/**
 * k线指标排序
 *
 */
public class KToolsSortRvAdapter extends RecyclerView.Adapter implements OnItemMoveListener {

    private final List<KLOptionModule> modules;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((KToolsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public KToolsSortRvAdapter(List<KLOptionModule> modules) {
        this.modules = modules;
        // Changes the caller's module objects in place: each desc is overwritten from the module's
        // type.
        for (KLOptionModule module : modules){
            module.desc = KLDrawUtils.getDesc(module.type, false);
        }
    }

    static class KToolsViewHolder extends RecyclerView.ViewHolder {

        private final TextView iconView;
        private final TextView labelView;

        public KToolsViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.tv_icon);
            labelView = itemView.findViewById(R.id.tv_label);
        }

        public void bind(KLOptionModule module) {
            // The icon view shows text from KLDrawUtils.getName, not an image.
            iconView.setText(KLDrawUtils.getName(module.type));
            labelView.setText(module.desc);
        }
    }


    public KToolsViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_k_tools_sort, parent, false);
        return new KToolsViewHolder(view);
    }

    public void bindHolder(KToolsViewHolder holder, int position) {
        holder.bind(modules.get(position));
    }

    public List<KLOptionModule> getModules() {
        return modules;
    }

    @Override
    public int getItemCount() {
        return modules == null ? 0 : modules.size();
    }


    @Override
    public void onItemMove(int from, int to) {
        // Removes the module, then inserts it at the target index. Example: [A, B, C, D] with from
        // 1 and to 3 becomes [A, C, D] and then [A, C, D, B], matching notifyItemMoved(1, 3).
        KLOptionModule module = modules.get(from);
        modules.remove(from);
        modules.add(to, module);
        notifyItemMoved(from, to);
    }
}
