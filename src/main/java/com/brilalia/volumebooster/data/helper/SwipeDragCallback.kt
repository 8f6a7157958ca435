/*
 * Adapts ItemTouchHelper callbacks to an ItemTouchContract: swipes, moves and the end of each
 * interaction are reported by adapter position, and a swiped row fades as it leaves. The row whose
 * layout position equals AppPrefs' current song gets no movement flags, so it can be neither
 * dragged nor swiped. Long-press drag is off, so a drag has to be started through the
 * ItemTouchHelper directly.
 */
package com.brilalia.volumebooster.data.helper

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.util.AppPrefs

class SwipeDragCallback(private val contract: ItemTouchContract) : ItemTouchHelper.Callback() {

    interface ItemTouchContract {
        fun onDragStart()
        fun onItemMoved(firstPos: Int, secondPos: Int)
        fun onItemSwiped(pos: Int)
        fun onDragEnd()
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        contract.onItemSwiped(viewHolder.adapterPosition)

    }


    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        contract.onDragEnd()
    }


    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // For the current-song row, onDragStart is reported each time the helper asks for flags,
        // and then 0 is returned.
        if (AppPrefs.from(recyclerView.context)!!.getCurrentSong() == viewHolder.layoutPosition) {
            contract.onDragStart()
            return 0
        }
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
    }

    override fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            val alpha = 1 - Math.abs(dX) / recyclerView.width
            viewHolder.itemView.alpha = alpha
        }

        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        contract.onItemMoved(viewHolder.adapterPosition, target.adapterPosition)
        // Returning true tells the helper that the move happened, so the contract has to reorder
        // the data itself.
        return true
    }


}
