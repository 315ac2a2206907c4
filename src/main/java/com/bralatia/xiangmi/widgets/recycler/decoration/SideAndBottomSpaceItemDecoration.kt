package com.bralatia.xiangmi.widgets.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing in a grid: half of [horizontal] px on each side of an item ([horizontal] between two), [vertical] px below it. */
class SideAndBottomSpaceItemDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horizontal / 2, 0, horizontal / 2, vertical)
    }
}
