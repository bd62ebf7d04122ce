package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference

/**
 * Supplies layout, binding and click handling for one view type in a provider adapter.
 */
abstract class BaseItemProvider<T> {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * Held weakly so a provider does not keep its adapter alive; null before setAdapter or after
     * collection.
     */
    private var weakAdapter: WeakReference<BaseProviderMultiAdapter<T>>? = null
    open val adapter: BaseProviderMultiAdapter<T>?
        get() = weakAdapter?.get()

    /**
     * Created on first use; duplicate ids are kept, not merged.
     */
    private val clickViewIds by lazy {
        arrayListOf<Int>()
    }
    /**
     * Returns the live list, so callers' changes affect this provider.
     */
    val childClickViewIds: ArrayList<Int>
        get() = clickViewIds

    private val longClickViewIds by lazy {
        arrayListOf<Int>()
    }
    val childLongClickViewIds: ArrayList<Int>
        get() = longClickViewIds

    fun addChildClickViewIds(@IdRes vararg ids: Int) {
        ids.forEach {
            clickViewIds.add(it)
        }
    }

    fun addChildLongClickViewIds(@IdRes vararg ids: Int) {
        ids.forEach {
            longClickViewIds.add(it)
        }
    }

    internal fun setAdapter(adapter: BaseProviderMultiAdapter<T>) {
        weakAdapter = WeakReference(adapter)
    }

    open fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {}

    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            BaseViewHolder(parent.getItemView(getLayoutId()))

    abstract fun getItemViewType(): Int
    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun convert(helper: BaseViewHolder, data: T?)
    /**
     * Does nothing by default, so payload updates leave the view unchanged unless overridden.
     */
    open fun convert(helper: BaseViewHolder, data: T?, payloads: List<Any>) {}
    open fun onClick(helper: BaseViewHolder, view: View, data: T, position: Int) {}
    /**
     * Returning false leaves the long click unconsumed.
     */
    open fun onLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean = false
    open fun onChildClick(helper: BaseViewHolder, view: View, data: T, position: Int) {}
    open fun onChildLongClick(helper: BaseViewHolder, view: View, data: T, position: Int): Boolean = false
}
