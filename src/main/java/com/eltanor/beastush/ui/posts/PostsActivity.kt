/*
 * Picks which posts list to show from the launching intent's "type" extra and shows it in a
 * PostsFragment under a matching title, after the base class's initData has run.
 */
package com.eltanor.beastush.ui.posts

import com.eltanor.beastush.base.BaseListActivity

class PostsActivity : BaseListActivity() {
    private fun showPostsFragment() {
        val bundle = intent.extras

        // With no extras at all, neither a title nor a fragment is set.
        if (bundle != null) {
            val type = bundle["type"].toString()
            val typeId = bundle["typeId"].toString()

            when (type) {
                "FAVE" -> {
                    setFragmentTitle("赞过的内容")
                    showFragment(PostsFragment("FAVE", "-1", null))
                }
                "OWN_RECIPE" -> {
                    setFragmentTitle("发布的酒单")
                    showFragment(PostsFragment("OWN_RECIPE", "-1", null))
                }
                else -> {
                    setFragmentTitle("发布的图文")
                    showFragment(PostsFragment("TWEET", "-1", null))
                }
            }
        }
    }

    override fun initData() {
        super.initData()

        showPostsFragment()
    }
}
