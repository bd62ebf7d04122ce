package com.eltanor.beastush.ui.notices

import com.eltanor.beastush.base.BaseListActivity

/**
 * This screen only sets the title and hosts NoticesFragment, which holds the list itself.
 */
class NoticesActivity : BaseListActivity() {
    override fun initViews() {
        super.initViews()
        initBackButton()
        initStatusBar()
    }

    private fun initBackButton() {
        setFragmentTitle("通知消息")
    }

    private fun initStatusBar() {
        val noticesFragment = NoticesFragment()
        showFragment(noticesFragment)
    }



}
