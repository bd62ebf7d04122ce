/*
 * Shows a paged list of tags, each row with a switch that follows or unfollows its tag. Refresh
 * and load-more ask the presenter for pages of 15 through getMineFeedingTags, and the presenter
 * answers through the TagsListView callbacks. showMineTags wraps each returned tag in a TagItem
 * that carries this fragment's listType. Toggling a switch sends the tag id and row position to
 * the presenter, and its onSubscribed or onUnsubscribed reply flips if_can_feed on that row and
 * redraws it. Dialogs appear only while the fragment has a context.
 */
package com.eltanor.beastush.ui.tags

import android.os.Bundle
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseListFragment
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.network.models.Tag
import com.eltanor.beastush.network.response.TagsResponse
import com.eltanor.beastush.ui.tags.presenter.TagItem
import com.eltanor.beastush.ui.tags.presenter.TagsMutiAdapter
import com.eltanor.beastush.ui.tags.presenter.TagsPresenter
import com.eltanor.ui.radius.RadiusSwitch

class TagsListFragment() : BaseListFragment<TagsListPresenter, TagItem>(),
        TagsListView {
    // Kept in the arguments, so a fragment that the system re-creates shows the same list
    constructor(listType: String) : this() {
        arguments = Bundle().apply { putString("listType", listType) }
    }
    /**
     * Throws if the fragment was built with the no-argument constructor and no listType argument
     * was set.
     */
    private val listType get() = requireArguments().getString("listType")!!

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initListeners() {
        super.initListeners()

        // Only clicks on the rsv_switch child act. The switch's checked state when the click
        // arrives picks follow or unfollow, and the position is passed along so the reply can
        // update the same row.
        adapter.setOnItemChildClickListener{ adapter, view, position ->
            val data : TagItem = adapter.getItem(position) as TagItem
            val tag : Tag = data.getTag()
            if (view.id == R.id.rsv_switch) {
                if((view as RadiusSwitch).isChecked){
                    presenter.followTag(tag.tag_id,position)
                }else{
                    presenter.unfollowTag(tag.tag_id,position)
                }
            }
        }
    }

    override fun createAdapter(): TagsMutiAdapter {
        return TagsMutiAdapter()
    }

    override fun createPresenter(): TagsListPresenter {
        return TagsPresenter(this)
    }

    /**
     * Each raw tag is wrapped in a Tag and then in a TagItem with listType, so an empty tags list
     * hands an empty list to showData.
     */
    override fun showMineTags(response: TagsResponse) {
        val data : ArrayList<TagItem> = ArrayList()
        for(item in response.tags){
            val tag = Tag(item)
            data.add(TagItem(listType,tag))
        }
        showData(data)
    }

    override fun showRefreshError(message: String) {
        context?.let{
            DialogUtil.showInfo(it,message)
        }
    }

    override fun showLoadError(message: String) {
        context?.let{
            DialogUtil.showInfo(it,message)
        }
    }

    override fun onRefresh() {
        // Refresh always restarts at offset 0 with the same page size of 15.
        presenter.getMineFeedingTags(15,0)
    }

    override fun onLoadMore() {
        // For example, page 2 gives offset 2 * 15 = 30, in step with the page size of 15.
        val offset = page * 15
        presenter.getMineFeedingTags(15,offset)
    }

    override fun showLoadMoreError(message: String) {
        context?.let{
            DialogUtil.showInfo(it,message)
        }
        // Unlike the dialog, marking the load as failed runs even when the fragment has no
        // context.
        adapter.loadMoreModule?.loadMoreFail()
    }

    override fun showLoadMoreEnd(message: String) {
        context?.let{
            DialogUtil.showInfo(it,message)
        }
        // Ends load-more paging whether or not a dialog could be shown.
        adapter.loadMoreModule?.loadMoreEnd()
    }

    override fun showSubscribeError(message: String) {
        context?.let{
            DialogUtil.showInfo(it,message)
        }
    }

    override fun showUnsubscribeError(message: String) {
        context?.let{
            DialogUtil.showInfo(it,message)
        }
    }

    override fun onSubscribed(position: Int) {
        context?.let{
            DialogUtil.showSuccess(it, "订阅成功")
        }
        // If the position no longer maps to an item, only the dialog shows. Otherwise if_can_feed
        // is set to false and just that row is rebound from the changed Tag.
        val item : TagItem? = adapter.getItem(position)
        item?.let{
            it.getTag().if_can_feed = false
            adapter.notifyItemChanged(position)
        }
    }

    override fun onUnsubscribed(position: Int) {
        context?.let{
            DialogUtil.showSuccess(it, "取消订阅")
        }
        val item : TagItem? = adapter.getItem(position)
        item?.let{
            // This mirrors onSubscribed: the unfollowed tag gets if_can_feed back as true.
            it.getTag().if_can_feed = true
            adapter.notifyItemChanged(position)
        }
    }
}
