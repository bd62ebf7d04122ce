package com.eltanor.beastush.ui.tags

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.SectionEntity

/**
 * Equal gaps between the cells of a sectioned grid: each section's cells are spread over the
 * columns with sectionEdgeH at both outer edges and gapH between columns; a section's first row
 * gets sectionEdgeV above it and every row gapV below. Section headers get no offsets. All in dp.
 */
class GridSectionAverageGapItemDecoration(
    private val gapHorizontalDp: Float,
    private val gapVerticalDp: Float,
    private val sectionEdgeHPaddingDp: Float,
    private val sectionEdgeVPaddingDp: Float
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? BaseQuickAdapter<*, *> ?: return
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val position = parent.getChildAdapterPosition(view) - adapter.headerLayoutCount
        // Load-more footers and adapter headers are no data items.
        val item = adapter.data.getOrNull(position) as? SectionEntity ?: return
        if (item.isHeader) return

        // Index of this cell within its section.
        var index = 0
        var previous = position - 1
        while (previous >= 0 && (adapter.data[previous] as? SectionEntity)?.isHeader == false) {
            index++
            previous--
        }
        val spanCount = layoutManager.spanCount
        val column = index % spanCount
        val density = parent.resources.displayMetrics.density
        val gapH = gapHorizontalDp * density
        val edgeH = sectionEdgeHPaddingDp * density
        // Every cell gives up the same width to gaps and edges.
        val perCell = (2 * edgeH + (spanCount - 1) * gapH) / spanCount
        val left = edgeH + column * (gapH - perCell)
        outRect.left = left.toInt()
        outRect.right = (perCell - left).toInt()
        outRect.top = if (index < spanCount) (sectionEdgeVPaddingDp * density).toInt() else 0
        outRect.bottom = (gapVerticalDp * density).toInt()
    }
}
