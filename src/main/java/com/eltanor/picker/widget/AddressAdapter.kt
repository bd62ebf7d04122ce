/*
 * Shows one level of the address tree in a RecyclerView and keeps a single selected position among
 * its rows. Setting selectedPosition redraws every row, and each bind compares the row's id with
 * the id of the selected item to show the check mark and disable that row's text. Taps are passed
 * on with the bound position to mOnItemClickListener; the adapter itself does not change the
 * selection on a tap. The list given to the constructor is used directly, so replaceItems and
 * clearItems change the caller's list too.
 */
package com.eltanor.picker.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltanor.picker.R
import com.eltanor.picker.bean.AreaItem
import com.eltanor.picker.bean.City
import com.eltanor.picker.bean.Province
import com.eltanor.picker.bean.Street

class AddressAdapter<T>(listBean: MutableList<T>) : RecyclerView.Adapter<AddressAdapter.AddressVH>() {
    var items: MutableList<T> = listBean
        private set
    var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Returns null while nothing is selected, or when the position is past the end, for example
     * after the list shrank below the selected index.
     */
    fun getSelectedItemOrNull(): T? {
        if (selectedPosition >= 0 && items.size > selectedPosition) {
            return items[selectedPosition]
        }
        return null
    }

    /**
     * Starts at -1. Every assignment, even of the same value, rebinds the whole list.
     */
    var selectedPosition = NO_SELECTION
        set(value){
            field = value
            notifyDataSetChanged()
        }


    /**
     * True when the position is -1 or no longer inside the list, which is the reverse of the check
     * in getSelectedItemOrNull.
     */
    fun isSelectionInvalid(): Boolean {
        return selectedPosition < 0 || selectedPosition >= items.size
    }

    override fun onBindViewHolder(vh: AddressVH, position: Int) {
        val item = items[position]
        when (item) {
            is Province -> {
                // Selection is matched by id, not by position: with selectedPosition 2 and
                // items[2].id equal to 7, every row whose id is 7 shows the check mark. The cast
                // requires the whole list to hold one bean type; a mixed list throws.
                val isSelected = if (selectedPosition >= 0 && items.size > selectedPosition) {
                    val obj = items[selectedPosition]
                    (obj as Province).id == item.id
                } else {
                    false
                }
                vh.textView.text = item.name
                vh.textView.isEnabled = !isSelected
                vh.checkMark.visibility =
                    if (isSelected) View.VISIBLE else View.INVISIBLE
            }
            is City -> {
                val isSelected = if (selectedPosition >= 0 && items.size > selectedPosition) {
                    val obj = items[selectedPosition]
                    (obj as City).id == item.id
                } else {
                    false
                }
                vh.textView.text = item.name
                vh.textView.isEnabled = !isSelected
                vh.checkMark.visibility =
                    if (isSelected) View.VISIBLE else View.INVISIBLE
            }
            is AreaItem -> {
                val isSelected = if (selectedPosition >= 0 && items.size > selectedPosition) {
                    val obj = items[selectedPosition]
                    (obj as AreaItem).id == item.id
                } else {
                    false
                }
                vh.textView.text = item.name
                vh.textView.isEnabled = !isSelected
                vh.checkMark.visibility =
                    if (isSelected) View.VISIBLE else View.INVISIBLE
            }
            is Street -> {
                val isSelected = if (selectedPosition >= 0 && items.size > selectedPosition) {
                    val obj = items[selectedPosition]
                    (obj as Street).id == item.id
                } else {
                    false
                }
                vh.textView.text = item.name
                vh.textView.isEnabled = !isSelected
                vh.checkMark.visibility =
                    if (isSelected) View.VISIBLE else View.INVISIBLE
            }
            else -> {
                // Only the four address beans can be shown; any other element type fails at bind
                // time.
                throw RuntimeException("没有这个类型")
            }
        }

        // The position is captured when the row is bound and is passed to the listener together
        // with the tapped view.
        vh.itemView.setOnClickListener { view ->
            mOnItemClickListener?.onItemClick(view, position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.vh_area, parent, false)
        return AddressVH(view)
    }

    class AddressVH constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.tv_areaVH)
        val checkMark: ImageView = itemView.findViewById(R.id.iv_checkMark)
    }

    fun interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Refills the same list object rather than swapping it, so items keeps pointing at the
     * caller's list. The selection is left as it was.
     */
    fun replaceItems(list: MutableList<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        // the setter also refreshes the list
        selectedPosition = NO_SELECTION
    }

    companion object {
        private const val NO_SELECTION = -1
    }
}
