/*
 * Gives grid items gaps only between them: each column's left and right insets add up to the same
 * share of [space], and every row after the first gets [space] above it.
 */
package com.bralatia.xiangmi.widgets.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** [space] px between the items of a grid, none at its outer edges. */
class GridLayoutInnerSpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spans = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        val column = position % spans
        // Example with space 30 and 3 spans: column 0 gets left 0 and right 20, column 1 gets 10
        // and 10, column 2 gets 20 and 0, so each neighbouring pair is 30 apart.
        outRect.set(column * space / spans, if (position < spans) 0 else space, space - (column + 1) * space / spans, 0)
    }
}
