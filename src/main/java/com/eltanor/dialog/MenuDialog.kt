/*
 * Shows a bottom-anchored, full-width menu: a RecyclerView of text rows plus a cancel button. The
 * dialog registers itself as the adapter's MenuItemListener, so a row tap arrives in onItemClick
 * here. That method looks up the row text through the adapter and passes position and text to
 * mListener. Both row taps and cancel dismiss first while dismissOnClick is true, which it always
 * is in this code, and then notify the listener. setCancelText and setItems return the dialog for
 * chaining.
 */
package com.eltanor.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltanor.dialog.base.BaseDialog
import com.eltanor.dialog.base.BaseDialogFragment

/**
 * 列表对话框
 */
class MenuDialog
@JvmOverloads
constructor(
    activity: FragmentActivity,
    themeResId: Int = -1
) : BaseDialogFragment.FragmentBuilder<MenuDialog>(activity, themeResId), View.OnClickListener,
    MenuItemListener {
    // Inflates layoutId without attaching it to parent, and the layout must contain both ids
    // below. MenuAdapter creates these holders for every row.
    internal class ViewHolder(parent: ViewGroup, layoutId: Int) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    ) {
        val textView: TextView = itemView.findViewById(R.id.tv_dialog_menu_name)
        val divider: View = itemView.findViewById(R.id.v_dialog_menu_line)
    }

    private val recyclerView: RecyclerView
    private val cancelView: TextView
    private val adapter: MenuAdapter = MenuAdapter()
    var mListener: MenuListener? = null
    private var dismissOnClick = true

    init {
        setContentLayout(R.layout.dialog_menu)
        setGravity(Gravity.BOTTOM)
        setAnimStyle(BaseDialog.AnimStyle.bottomAnim)
        setFullWidth()
        recyclerView = findViewById(R.id.rv_dialog_menu_list)
        cancelView = findViewById(R.id.tv_dialog_menu_cancel)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter.listener = this
        recyclerView.adapter = adapter
        cancelView.setOnClickListener(this)
    }

    fun setCancelText(cancel: CharSequence?): MenuDialog {
        cancelView.text = cancel
        // Null text leaves the button visible because the safe call yields null, not true. Blank
        // text such as "  " hides it.
        cancelView.visibility = if (cancel?.isBlank() == true) View.GONE else View.VISIBLE
        return this
    }

    fun setItems(items: List<String>): MenuDialog {
        adapter.setItems(items)
        return this
    }

    override fun onClick(v: View?) {
        // 对话框消失
        if (dismissOnClick) {
            dismiss()
        }
        // This is an identity check, and cancelView is the only view registered with this
        // listener.
        if (v === cancelView) {
            // 取消点击事件
            mListener?.onCancel(dialog)
        }
    }

    // Called by MenuAdapter for a row tap. The text sent to mListener is read back from the
    // adapter's list at the same position.
    override fun onItemClick(v: View, position: Int) {
        // 对话框消失
        if (dismissOnClick) {
            dismiss()
        }
        // 条目点击事件
        mListener?.onItemClick(dialog, position, adapter.getItem(position))
    }

}
