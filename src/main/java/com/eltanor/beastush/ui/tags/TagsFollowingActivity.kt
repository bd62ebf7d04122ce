package com.eltanor.beastush.ui.tags

import com.eltanor.beastush.base.BaseListActivity
import com.eltanor.beastush.ui.tags.presenter.TagItem

/**
 * My subscribed tags: THUMB rows carry the switch that unsubscribes or subscribes again.
 */
class TagsFollowingActivity : BaseListActivity() {

    override fun initData() {
        super.initData()
        setFragmentTitle("订阅")
        showFragment(TagsListFragment(TagItem.THUMB))
    }
}
