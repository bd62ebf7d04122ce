package com.eltanor.mvp.base

/**
 * Calls [lazyLoad] each time the page is resumed, i.e. becomes the visible page of its pager.
 */
abstract class LazyFragment : BaseFragment() {

    override fun onResume() {
        super.onResume()
        lazyLoad()
    }

    open fun lazyLoad() {}
}
