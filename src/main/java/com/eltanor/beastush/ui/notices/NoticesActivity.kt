/*
 * Sets the title and shows a new notices fragment when views are initialised, after the base setup
 * done by super.
 */
package com.eltanor.beastush.ui.notices

import com.eltanor.beastush.base.BaseListActivity

class NoticesActivity : BaseListActivity() {
    override fun initViews() {
        super.initViews()
        initTitle()
        showNoticesFragment()
    }

    private fun initTitle() {
        setFragmentTitle("通知消息")
    }

    private fun showNoticesFragment() {
        val noticesFragment = NoticesFragment()
        showFragment(noticesFragment)
    }



}
