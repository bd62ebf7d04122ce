/*
 * Feeds a list of strings into rows built by MenuDialog.ViewHolder and forwards row taps to a
 * MenuItemListener. setItems replaces the list and rebinds every row. Each row's background is
 * chosen from its position, so the rows read as one group. The item count stays zero until
 * setItems runs.
 */
package com.eltanor.dialog

import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表对话框适配器
 */
internal class MenuAdapter : RecyclerView.Adapter<MenuDialog.ViewHolder>() {
    var listener: MenuItemListener? = null//条目点击
    private var items: List<String>? = null
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): MenuDialog.ViewHolder {
        return MenuDialog.ViewHolder(parent, R.layout.item_dialog_menu)
    }

    override fun onBindViewHolder(holder: MenuDialog.ViewHolder, position: Int) {
        holder.textView.text = getItem(position)  //赋值条目
        // With 3 items, position 0 gets the top background, 1 the middle and 2 the bottom with no
        // divider. With 2 items there is only top and bottom. A single item gets the plain
        // background and no divider.
        when (position) {
            0 ->
                if (itemCount == 1) {
                    holder.itemView.setBackgroundResource(R.drawable.dialog_menu_item)
                    holder.divider.visibility = View.GONE
                } else {
                    holder.itemView.setBackgroundResource(R.drawable.dialog_menu_item_top)
                    holder.divider.visibility = View.VISIBLE
                }
            itemCount-1 -> {
                holder.itemView.setBackgroundResource(R.drawable.dialog_menu_item_bottom)
                holder.divider.visibility = View.GONE
            }
            else ->  {
                holder.itemView.setBackgroundResource(R.drawable.dialog_menu_item_middle)
                holder.divider.visibility = View.VISIBLE
            }
        }
        // The position handed on is the one captured at bind time. setItems keeps it current by
        // rebinding all rows through notifyDataSetChanged.
        holder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                listener?.onItemClick(holder.itemView,position)
            }
        });
    }

    /**
     * Throws NullPointerException before setItems. RecyclerView asks only for positions below
     * getItemCount, which is zero then.
     */
    fun getItem(position: Int): String {
        return if (items != null) {
            items!![position]
        } else throw NullPointerException()
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    fun setItems(items: List<String>) {
        this.items = items
        notifyDataSetChanged()
    }

}
