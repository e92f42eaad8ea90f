/*
 * Configures drag-to-reorder for a RecyclerView. Items are picked up by long press, cannot be
 * swiped, and can only swap with items of the same view type. The actual reordering is handed to
 * an adapter that implements ItemMoveAdapter.
 */
package org.veltarel.finance.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class QuoteItemTouchHelper extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        final int dragFlags;
        if(layoutManager instanceof GridLayoutManager ||layoutManager instanceof StaggeredGridLayoutManager){
            dragFlags=ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }else{
            dragFlags=ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }


        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

        //不同类型不支持移动
        if(source.getItemViewType()!=target.getItemViewType()){
            return false;
        }


        if (recyclerView.getAdapter() instanceof ItemMoveAdapter) {
            ItemMoveAdapter morePlateAdapter = (ItemMoveAdapter) recyclerView.getAdapter();

            morePlateAdapter.onItemMove(source.getAdapterPosition(),target.getAdapterPosition());
        }

        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 当一个被选中的Item或一个swiped Item被还原到初始位置时被调用。
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

}
