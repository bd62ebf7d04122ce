/*
 * Shows an editable list of recipe steps between a header row and a footer row, and reads the
 * filled-in steps back out. Rows are built once in onCreate from drafts saved as JSON in the
 * arguments. getSteps walks the adapter's current order, so drags, deletions and inserts all show
 * up in what it returns. Child-view clicks delete or insert rows, toggle an edit mode that also
 * switches drag on or off, pass a row to the host activity, or clear a row's image. The fragment
 * listens for picked images from onResume until onDestroy and stores each one on the row at the
 * given position.
 */
package com.eltanor.beastush.ui.publish_recipe

import android.net.Uri
import android.os.Bundle

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.listener.OnItemDragListener
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseTableFragment
import com.eltanor.beastush.network.models.StepData
import com.eltanor.beastush.session.media.picker.ImagePickListener
import com.eltanor.beastush.session.media.picker.ListenerRegistry
import com.eltanor.beastush.ui.publish_recipe.presenter.PublishRecipeDraft
import com.eltanor.beastush.ui.publish_recipe.presenter.PublishRecipeItem
import com.eltanor.beastush.ui.publish_recipe.presenter.PublishRecipeMutiAdapter
import com.eltanor.dialog.logInfo
import com.eltanor.beastush.util.JsonSerializer
import com.google.gson.reflect.TypeToken

class RecipeStepsFragment() :
    BaseTableFragment<PublishRecipeItem>(), ImagePickListener {
    // Kept in the arguments, so a fragment that the system re-creates shows the same rows
    constructor(initialItems: List<PublishRecipeDraft>) : this() {
        arguments = Bundle().apply { putString("initialItems", JsonSerializer.toJson(initialItems)) }
    }
    /**
     * Casts the host activity on every access, so it throws if the fragment is detached or the
     * activity does not implement RecipeItemListener.
     */
    val itemListener get() = requireActivity() as RecipeItemListener
    /**
     * Parsed once, on first access. Missing arguments or a missing key give an empty list, and
     * buildItems turns that into one blank step.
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

    /**
     * The fragment stays registered while paused or stopped, so an image picked while another
     * screen covers it still reaches onImagePicked.
     */
    override fun onDestroy() {
        super.onDestroy()
        ListenerRegistry.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and is paired with the single unregister in onDestroy.
        ListenerRegistry.register(this)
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
                PublishRecipeDraft("STEP")
            )
        )
        // For example, three drafts give five rows: the header at 0, steps at 1 to 3 and the
        // footer at 4. No drafts give one blank step, so three rows.
        if (initialItems.isEmpty()) {
            list.add(PublishRecipeItem("STEP", PublishRecipeDraft("STEP")))
        } else {
            initialItems.forEach { list.add(PublishRecipeItem("STEP", it)) }
        }
        list.add(
            PublishRecipeItem(
                "FOOTER_SECTION",
                PublishRecipeDraft("STEP")
            )
        )
        addItems(list)
    }

    /**
     * Keeps only STEP rows with non-empty content, in the adapter's current order. Name and
     * attachment may be empty, and header and footer rows are skipped by their type.
     */
    fun getSteps(): List<StepData> {
        val stepData = mutableListOf<StepData>()
        adapter.data.forEach {
            if (it.type == "STEP") {
                if (it.data.content.isNotEmpty()) stepData.add(
                    StepData(
                        it.data.name, it.data.content, it.data.attachment
                    )
                )
            }
        }
        return stepData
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
                    val newRow = PublishRecipeItem("STEP", PublishRecipeDraft("STEP"))
                    // The new step takes the clicked row's position and pushes that row down one.
                    // For example, with a header, two steps and a footer, a click at 3 puts the
                    // new step at 3 and the footer at 4.
                    adapter.addData(position, newRow)
                    // Rebinds every row so the cleared isChecked flags show, not only the inserted
                    // row.
                    adapter.notifyDataSetChanged()
                }
                R.id.more -> {
                    val item = adapter.getItem(position)
                    // The host activity handles the row, receiving the item and position as they
                    // are at click time.
                    itemListener.onItemAction(item, position)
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
                R.id.cancel_image -> {
                    val item = adapter.getItem(position)
                    // An empty attachment drops the image from the row. getSteps still returns the
                    // step if its content is non-empty.
                    item.data.attachment = ""
                    adapter.notifyItemChanged(position)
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

    override fun onImagePicked(uri: Uri, position: Int) {
        // The position comes from the picker callback and must still point at the row that asked
        // for the image, since inserts or deletes in between shift positions.
        adapter.getItem(position).data.attachment = uri.toString()
        adapter.notifyItemChanged(position)
    }
}
