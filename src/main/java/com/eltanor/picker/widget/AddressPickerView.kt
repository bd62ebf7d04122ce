/*
 * Builds a tab row and one RecyclerView in code for a four-level address picker backed by
 * AddressDao. Four AddressAdapter instances hold the rows, and their selectedPosition values are
 * the picks. pick is the single path for both user taps and setDefaultAddress: it marks a row,
 * empties the deeper levels, loads the next level, then either moves to that tab or reports the
 * result. refresh redraws the tab labels, visibility and colors and sets the list's adapter from
 * this state, and does nothing until getView has built the views.
 */
package com.eltanor.picker.widget

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IntRange
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltanor.picker.R
import com.eltanor.picker.bean.AreaItem
import com.eltanor.picker.bean.City
import com.eltanor.picker.bean.Province
import com.eltanor.picker.bean.Street
import com.eltanor.picker.dao.AddressDao

/**
 * Picks province, city, county and street, one tab per level. Picking a row loads the next level;
 * picking on the last level (or on a level with no children) reports the address. The indexes
 * reported to the AddressSelectedCallback are row positions, the same ones setDefaultAddress takes.
 */
class AddressPickerView(private val context: Context) {

    interface DialogCloseListener {
        fun onDismiss()
    }

    interface AddressSelectedCallback {
        fun onAddressSelected(provinceIndex: Int, cityIndex: Int, countyIndex: Int, streetIndex: Int)
    }

    private val dao = AddressDao(context)
    /**
     * Provinces are loaded at construction, while the deeper lists start empty and fill only when
     * pick selects a row above them.
     */
    private val provinceAdapter = AddressAdapter(dao.getProvinces())
    private val cityAdapter = AddressAdapter(mutableListOf<City>())
    private val areaAdapter = AddressAdapter(mutableListOf<AreaItem>())
    private val streetAdapter = AddressAdapter(mutableListOf<Street>())
    /**
     * List index equals tab number, which pick, refresh and setCurrentTab all rely on.
     */
    private val adapters = listOf(provinceAdapter, cityAdapter, areaAdapter, streetAdapter)
    private val tabLabels = arrayOf("省份", "城市", "区县", "街道")

    private var dialogMode = false
    /**
     * Number of levels used, 4 by default; with 2, picking a city reports the address because no
     * county list is loaded.
     */
    private var level = 4
    private var currentTab = 0
    private var selectedTextColor = ContextCompat.getColor(context, R.color.blue_base)
    private var indicatorColor = ContextCompat.getColor(context, R.color.blue_base)
    /**
     * Null until getView runs, which refresh checks before it touches any view.
     */
    private var view: View? = null
    private val tabViews = mutableListOf<TextView>()
    private val indicatorViews = mutableListOf<View>()
    private lateinit var recyclerView: RecyclerView

    private var closeListener: DialogCloseListener? = null
    private var addressListener: OnAddressSelectedListener? = null
    private var pickerConfig: AddressSelectedCallback? = null

    init {
        // Each adapter's clicks carry its own tab number into pick, marked as a user pick.
        adapters.forEachIndexed { tab, adapter ->
            adapter.mOnItemClickListener = AddressAdapter.OnItemClickListener { _, position -> pick(tab, position, true) }
        }
    }

    /**
     * Read only when getView first builds the views, so it must be set before that to get the
     * close button.
     */
    fun setDialogMode(dialogMode: Boolean) {
        this.dialogMode = dialogMode
    }

    fun getView(): View? {
        // The views are built once, and later calls return the same root.
        view?.let { return it }
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val tabRow = LinearLayout(context)
        for (i in 0 until 4) {
            val column = LinearLayout(context)
            column.orientation = LinearLayout.VERTICAL
            val tabView = TextView(context)
            tabView.gravity = Gravity.CENTER
            tabView.setPadding(0, 30, 0, 30)
            // Tab taps go through setCurrentTab, which refuses tabs that are empty or beyond the
            // level.
            tabView.setOnClickListener { setCurrentTab(i) }
            val indicator = View(context)
            column.addView(tabView)
            column.addView(indicator, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6))
            tabRow.addView(column, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            tabViews.add(tabView)
            indicatorViews.add(indicator)
        }
        if (dialogMode) {
            val close = TextView(context)
            close.text = "关闭"
            close.setPadding(30, 30, 30, 30)
            close.setOnClickListener { closeListener?.onDismiss() }
            tabRow.addView(close)
        }
        root.addView(tabRow)
        recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Zero height with weight 1 lets the list fill the space the tab row leaves.
        root.addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        view = root
        refresh()
        return root
    }

    /**
     * Affects later picks and tab visibility only; rows already loaded for deeper levels stay in
     * their adapters.
     */
    fun setLevel(level: Int) {
        this.level = level
        refresh()
    }

    /**
     * Marks a row on the current tab without loading the next level or reporting anything.
     */
    fun setSelectedIndex(selectedIndex: Int) {
        adapters[currentTab].selectedPosition = selectedIndex
    }

    fun setOnDialogCloseListener(listener: DialogCloseListener) {
        closeListener = listener
    }

    fun setOnAddressSelectedListener(listener: OnAddressSelectedListener) {
        addressListener = listener
    }

    fun setPickerConfig(pickerConfig: AddressSelectedCallback) {
        this.pickerConfig = pickerConfig
    }

    fun setSelectedTextColor(colorRes: Int) {
        selectedTextColor = ContextCompat.getColor(context, colorRes)
        refresh()
    }

    fun setIndicatorColor(colorRes: Int) {
        indicatorColor = ContextCompat.getColor(context, colorRes)
        refresh()
    }

    /**
     * Only a tab whose level has rows can be shown; other tabs are ignored.
     */
    fun setCurrentTab(@IntRange(from = 0L, to = 3L) tab: Int) {
        // For example, with level 2, tab 2 is refused even if it still holds rows.
        if (tab < level && adapters[tab].items.isNotEmpty()) {
            currentTab = tab
            refresh()
        }
    }

    /**
     * Selects the rows at the given indexes, level by level, stopping at the first index that is
     * not a row. The names are shown by the rows themselves.
     */
    fun setDefaultAddress(provinceName: String, provinceIndex: Int, cityName: String, cityIndex: Int,
        countyName: String, countyIndex: Int, streetName: String, streetIndex: Int) {
        val indexes = intArrayOf(provinceIndex, cityIndex, countyIndex, streetIndex)
        // Example: indexes 3, 5, -1, 0 pick province row 3 and city row 5, then stop at -1,
        // leaving the county tab current with its rows loaded. No listener is told, because
        // fromUser is false.
        for (tab in 0 until level) {
            if (indexes[tab] < 0 || indexes[tab] >= adapters[tab].items.size) break
            pick(tab, indexes[tab], false)
        }
    }

    private fun pick(tab: Int, position: Int, fromUser: Boolean) {
        adapters[tab].selectedPosition = position
        // Deeper levels are emptied first, so rows loaded for an earlier parent never stay under a
        // new one.
        for (deeper in tab + 1 until 4) adapters[deeper].clearItems()
        // Only the level directly below is loaded, and only when the picker goes that deep; the
        // picked row's id is the parent id for the query.
        if (tab + 1 < level) {
            when (tab) {
                0 -> cityAdapter.replaceItems(dao.getCities(provinceAdapter.items[position].id))
                1 -> areaAdapter.replaceItems(dao.getCounties(cityAdapter.items[position].id))
                2 -> streetAdapter.replaceItems(dao.getStreets(areaAdapter.items[position].id))
            }
        }
        // When the next level has rows, the picker moves on to it. When that level is empty or
        // this is the last level, a user pick ends here and is reported; for example, with level
        // 4, a county that has no streets is reported right after it is picked.
        if (tab + 1 < level && adapters[tab + 1].items.isNotEmpty()) {
            currentTab = tab + 1
        } else if (fromUser) {
            // Both listeners get the same picks, first as row positions and then as row objects.
            pickerConfig?.onAddressSelected(provinceAdapter.selectedPosition, cityAdapter.selectedPosition,
                areaAdapter.selectedPosition, streetAdapter.selectedPosition)
            addressListener?.onAddressSelected(provinceAdapter.getSelectedItemOrNull(), cityAdapter.getSelectedItemOrNull(),
                areaAdapter.getSelectedItemOrNull(), streetAdapter.getSelectedItemOrNull())
        }
        refresh()
    }

    private fun refresh() {
        if (view == null) return
        for (i in 0 until 4) {
            val selected = when (val item = adapters[i].getSelectedItemOrNull()) {
                is Province -> item.name
                is City -> item.name
                is AreaItem -> item.name
                is Street -> item.name
                else -> null
            }
            // A tab shows the picked row's name, or its level label when no row is picked.
            tabViews[i].text = selected ?: tabLabels[i]
            // INVISIBLE rather than GONE keeps every tab column in its place.
            tabViews[i].visibility = if (i < level && adapters[i].items.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            tabViews[i].setTextColor(if (i == currentTab) selectedTextColor else Color.DKGRAY)
            indicatorViews[i].setBackgroundColor(if (i == currentTab) indicatorColor else Color.TRANSPARENT)
        }
        // Setting the adapter on each refresh switches the list to the current tab's rows.
        recyclerView.adapter = adapters[currentTab]
    }
}
