/*
 * Shows an editable list of recipe stocks, each with a name and a content value, between a header
 * row and a footer row, and reads the complete ones back out. Rows are built once in onCreate from
 * drafts saved as JSON in the arguments. getMaterials walks the adapter's current order, so drags,
 * deletions and inserts all affect its result. Child-view clicks delete a row, insert a blank
 * stock, or toggle an edit mode that also switches drag on or off and sets isChecked on every row.
 * Drags move only up or down, and each move logs its from and to positions.
 */
package com.eltanor.beastush.ui.publish_recipe

import android.os.Bundle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.OnItemDragListener
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseTableFragment
import com.eltanor.beastush.network.models.MaterialData
import com.eltanor.beastush.ui.publish_recipe.presenter.PublishRecipeDraft
import com.eltanor.beastush.ui.publish_recipe.presenter.PublishRecipeItem
import com.eltanor.beastush.ui.publish_recipe.presenter.PublishRecipeMutiAdapter
import com.eltanor.dialog.logInfo
import com.eltanor.beastush.util.JsonSerializer
import com.google.gson.reflect.TypeToken

class RecipeStocksFragment() :
    BaseTableFragment<PublishRecipeItem>() {
    // Kept in the arguments, so a fragment that the system re-creates shows the same rows
    constructor(initialItems: List<PublishRecipeDraft>) : this() {
        arguments = Bundle().apply { putString("initialItems", JsonSerializer.toJson(initialItems)) }
    }
    /**
     * Parsed once, on first access. Missing arguments or a missing key give an empty list, and
     * buildItems turns that into one blank stock.
     */
    private val initialItems: List<PublishRecipeDraft> by lazy {
        arguments?.getString("initialItems")?.let {
            JsonSerializer.fromJson<List<PublishRecipeDraft>>(it, object : TypeToken<List<PublishRecipeDraft>>() {}.type)
        } ?: mutableListOf()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_list
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun initListeners() {
        super.initListeners()
        // Drag setup runs first and leaves drag disabled, because isEditing starts false.
        setupDragListener()
        bindItemChildClicks()
    }

    override fun createAdapter(): PublishRecipeMutiAdapter {
        return PublishRecipeMutiAdapter()
    }

    override fun onCreate() {
        super.onCreate()
        buildItems()
    }

    /**
     * Edit mode: drag is enabled, and every row's isChecked is true, only while this is true.
     */
    private var isEditing = false

    private fun buildItems() {
        val list = mutableListOf<PublishRecipeItem>()
        list.add(
            PublishRecipeItem(
                "HEADER_SECTION",
                PublishRecipeDraft("STOCK")
            )
        )
        // For example, two drafts give four rows: the header at 0, stocks at 1 and 2 and the
        // footer at 3. No drafts give one blank stock, so three rows.
        if (initialItems.isEmpty()) {
            list.add(PublishRecipeItem("STOCK", PublishRecipeDraft("STOCK")))
        } else {
            initialItems.forEach { list.add(PublishRecipeItem("STOCK", it)) }
        }
        list.add(
            PublishRecipeItem(
                "FOOTER_SECTION",
                PublishRecipeDraft("STOCK")
            )
        )
        addItems(list)
    }

    /**
     * Walks STOCK rows in the adapter's current order, so drag order becomes the order of the
     * returned materials.
     */
    fun getMaterials(): List<MaterialData> {
        val data = mutableListOf<MaterialData>()
        adapter.data.forEach {
            if (it.type == "STOCK") {
                // A stock counts only when both name and content are non-empty. For example, a row
                // with a name but blank content is left out.
                if (it.data.name.isNotEmpty() && it.data.content.isNotEmpty()) data.add(
                    MaterialData(it.data.name, it.data.content)
                )
            }
        }
        return data
    }

    private fun setDragEnabled(isDrag: Boolean) {
        // Both are null-safe calls, so with no draggable module on the adapter this does nothing.
        adapter.draggableModule?.isDragEnabled = isDrag
        adapter.draggableModule?.isDragOnLongPressEnabled = isDrag
    }

    private fun bindItemChildClicks() {
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.delete -> {
                    // Removes the clicked row, whichever row that is; position is that row's
                    // adapter position.
                    adapter.data.removeAt(position)
                    adapter.notifyItemRemoved(position)
                }
                R.id.add -> {
                    // Adding leaves edit mode: drag turns off and isChecked is cleared on all
                    // rows, header and footer included.
                    isEditing = false
                    setDragEnabled(isEditing)
                    adapter.data.forEach { item ->
                        item.data.isChecked = isEditing
                    }
                    val newRow = PublishRecipeItem("STOCK", PublishRecipeDraft("STOCK"))
                    // The new row takes the clicked footer's position, below the existing stocks.
                    adapter.addData(position, newRow)
                    // Rebinds every row so the cleared isChecked flags show, not only the inserted
                    // row.
                    adapter.notifyDataSetChanged()
                }
                R.id.finish -> {
                    // Flips the mode, then applies it to drag and to isChecked on every row before
                    // rebinding all rows.
                    isEditing = !isEditing
                    setDragEnabled(isEditing)
                    adapter.data.forEach { item ->
                        item.data.isChecked = isEditing
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun setupDragListener() {
        val dragListener = object : OnItemDragListener {
            override fun onItemDragStart(
                viewHolder: RecyclerView.ViewHolder,
                position: Int
            ) {
                val item = adapter.getItem(position)
                // items of view type CHARACTER are not logged
                if (PublishRecipeItem.CHARACTER == item.itemType) return
                logInfo("drag start")
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder,
                from: Int,
                target: RecyclerView.ViewHolder,
                to: Int
            ) {
                // Reads each holder's current adapter position instead of using the from and to
                // arguments.
                val start = source.adapterPosition
                val end = target.adapterPosition
                logInfo("move from: $start to: $end")
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, position: Int) {
                logInfo("drag end")
            }
        }
        adapter.draggableModule?.setOnItemDragListener(dragListener)
        // Limits dragging to up and down moves.
        adapter.draggableModule?.itemTouchHelperCallback?.setDragMoveFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        )
        // Applies the current mode, which is off at setup because isEditing starts false.
        setDragEnabled(isEditing)
    }
}
