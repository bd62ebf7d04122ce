/*
 * Shows a horizontally scrolling row of text tabs, one per page of a ViewPager's adapter and
 * titled with getPageTitle, and keeps the selected tab in step with the pager. setupWithViewPager
 * unhooks the previous pager and adapter, hooks the new ones and rebuilds the tabs. After that,
 * swipes reach setSelectedPosition through pageListener, and with autoRefresh, adapter changes
 * reach populateFromPager through adapterObserver. A tap goes from FuckTabView to its Tab.
 * selectedTabPosition is the state these paths update before every Tab refreshes its view.
 */
package com.eltanor.tablayout

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A row of tabs titled by the pager adapter's page titles. Tapping a tab shows its page, and
 * swiping the pager selects its tab.
 */
class FuckTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    /**
     * The scroll view's single child; it holds one FuckTabView per page, in page order.
     */
    private val strip = LinearLayout(context)
    private val tabs = mutableListOf<Tab>()
    private var viewPager: ViewPager? = null
    // The adapter whose changes rebuild the tabs; set only with autoRefresh.
    private var observedAdapter: PagerAdapter? = null

    /**
     * Starts at -1; populateFromPager sets it to the pager's current item, but leaves it as it was
     * when there is no pager or adapter.
     */
    var selectedTabPosition = -1
        private set

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            setSelectedPosition(position)
        }
    }

    private val adapterObserver = object : DataSetObserver() {
        override fun onChanged() {
            populateFromPager()
        }
    }

    init {
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        addView(strip, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Unhooks the old pager and adapter before hooking the new ones, so calling this again with
     * the same pager does not register the listeners twice. Only the adapter present at this call
     * is observed, and passing null clears the tabs.
     */
    fun setupWithViewPager(viewPager: ViewPager?, autoRefresh: Boolean = true) {
        this.viewPager?.removeOnPageChangeListener(pageListener)
        observedAdapter?.unregisterDataSetObserver(adapterObserver)
        observedAdapter = null
        this.viewPager = viewPager
        viewPager?.addOnPageChangeListener(pageListener)
        if (autoRefresh) {
            observedAdapter = viewPager?.adapter
            observedAdapter?.registerDataSetObserver(adapterObserver)
        }
        populateFromPager()
    }

    /**
     * Selects the tab directly as well as through the pager, because ViewPager does not report
     * onPageSelected when the item is already current, and there may be no pager at all.
     */
    fun selectTab(tab: Tab) {
        viewPager?.currentItem = tab.position
        setSelectedPosition(tab.position)
    }

    private fun populateFromPager() {
        tabs.forEach { it.reset() }
        tabs.clear()
        strip.removeAllViews()
        val adapter = viewPager?.adapter ?: return
        selectedTabPosition = viewPager?.currentItem ?: -1
        for (i in 0 until adapter.count) {
            val tab = Tab(this)
            tab.position = i
            tab.view = FuckTabView(context, tab)
            tab.text = adapter.getPageTitle(i)
            tabs.add(tab)
            // Weight 1 splits whatever width the wrapped tabs leave over evenly among them.
            strip.addView(tab.view, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
    }

    private fun setSelectedPosition(position: Int) {
        selectedTabPosition = position
        tabs.forEach { it.updateView() }
    }

    class FuckTabView(context: Context, private val tab: Tab) : AppCompatTextView(context) {
        init {
            gravity = Gravity.CENTER
            setPadding(30, 0, 30, 0)
            setTextColor(ContextCompat.getColorStateList(context, R.color.tab_text))
            setOnClickListener { tab.select() }
        }

        fun update() {
            text = tab.text
            setCompoundDrawablesWithIntrinsicBounds(null, tab.icon, null, null)
            isSelected = tab.isSelected
        }
    }
}
