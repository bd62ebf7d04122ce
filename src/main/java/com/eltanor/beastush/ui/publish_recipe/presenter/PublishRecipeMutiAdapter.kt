/*
 * Binds each row by its view type. Headers show a section title and an edit/done label, and
 * footers show an add label. Ingredient and step rows show editable fields, with a delete button
 * visible only while the draft is checked. Step rows also show an optional image loaded with
 * Glide, and character rows show plain text.
 */
package com.eltanor.beastush.ui.publish_recipe.presenter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.eltanor.beastush.R

/**
 * Rows of the ingredient, step and character tables. What the user types is written back into
 * each row's draft, which the fragments read when publishing.
 */
class PublishRecipeMutiAdapter : BaseMultiItemQuickAdapter<PublishRecipeItem, BaseViewHolder>(), DraggableModule {

    init {
        addItemType(PublishRecipeItem.HEADER_SECTION, R.layout.item_publish_recipe_header)
        addItemType(PublishRecipeItem.FOOTER_SECTION, R.layout.item_publish_recipe_footer)
        addItemType(PublishRecipeItem.STOCK, R.layout.item_publish_recipe_stock)
        addItemType(PublishRecipeItem.STEP, R.layout.item_publish_recipe_step)
        addItemType(PublishRecipeItem.CHARACTER, R.layout.item_publish_recipe_character)
        // Taps on these child ids are reported as child clicks, and handling them is left to the
        // adapter's listener.
        addChildClickViewIds(R.id.delete, R.id.add, R.id.finish, R.id.more, R.id.cancel_image)
    }

    override fun convert(holder: BaseViewHolder, item: PublishRecipeItem) {
        val draft = item.data
        // The holder's view type picks the branch, and draft.type only chooses the title text in
        // header and footer rows.
        when (holder.itemViewType) {
            PublishRecipeItem.HEADER_SECTION -> {
                holder.setText(R.id.header_title, sectionTitle(draft.type))
                // The characters table has no edit mode.
                holder.setGone(R.id.finish, draft.type == "CHARACTER")
                holder.setText(R.id.finish, if (draft.isChecked) "完成" else "编辑")
            }
            PublishRecipeItem.FOOTER_SECTION -> {
                holder.setText(R.id.add, "+ 添加" + sectionTitle(draft.type))
            }
            PublishRecipeItem.STOCK -> {
                bindInput(holder.getView(R.id.stock_name), draft.name) { draft.name = it }
                bindInput(holder.getView(R.id.stock_weight), draft.content) { draft.content = it }
                holder.setGone(R.id.delete, !draft.isChecked)
            }
            PublishRecipeItem.STEP -> {
                bindInput(holder.getView(R.id.step_content), draft.content) { draft.content = it }
                holder.setGone(R.id.delete, !draft.isChecked)
                // An empty attachment means no image, so the cancel button is hidden and the
                // ImageView is cleared; otherwise a recycled holder would keep the previous step's
                // picture.
                holder.setGone(R.id.cancel_image, draft.attachment.isEmpty())
                val image = holder.getView<ImageView>(R.id.step_image)
                if (draft.attachment.isEmpty()) {
                    image.setImageDrawable(null)
                } else {
                    Glide.with(context).load(draft.attachment).into(image)
                }
            }
            PublishRecipeItem.CHARACTER -> {
                holder.setText(R.id.character_name, draft.name)
                holder.setText(R.id.character_value, draft.content)
            }
        }
    }

    /**
     * Any type other than STOCK or STEP gets the characters title, including CHARACTER and unknown
     * values.
     */
    private fun sectionTitle(type: String): String {
        return when (type) {
            "STOCK" -> "原料"
            "STEP" -> "步骤"
            else -> "特征"
        }
    }

    /**
     * A recycled row still carries the watcher of the draft it showed before, so that one is
     * taken off before the new text is set.
     */
    private fun bindInput(input: EditText, value: String, write: (String) -> Unit) {
        (input.tag as? TextWatcher)?.let { input.removeTextChangedListener(it) }
        // setText runs after the old watcher is removed and before the new one is attached, so
        // filling the field never writes back into any draft.
        input.setText(value)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                write(s.toString())
            }
        }
        input.addTextChangedListener(watcher)
        // bindInput finds the watcher through the tag on the next bind, so anything else that
        // writes this EditText's tag would break that lookup.
        input.tag = watcher
    }
}
