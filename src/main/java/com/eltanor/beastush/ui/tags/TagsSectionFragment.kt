/*
 * Shows tags in a grid split into titled sections, loaded one request at a time. onRefresh clears
 * every section and asks for the type tags. Each showTags reply fills its section once, and the
 * chain at its end then requests the first section still empty, in the order type, flavor, base
 * liquor, other spirits. Once all four are filled, onLoadMore pages through "ALL-TAG" in steps of
 * 15. Every reply whose type is not one of the four fixed ones lands in the theme section and is
 * counted by themePage. Tapping a tag cell opens TagActivity for that tag.
 */
package com.eltanor.beastush.ui.tags

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseGridFragment
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.util.ScreenUtil
import com.eltanor.beastush.network.models.Tag
import com.eltanor.beastush.network.response.TagsResponse
import com.eltanor.beastush.ui.tag.TagActivity
import com.eltanor.beastush.ui.tags.presenter.TagSection
import com.eltanor.beastush.ui.tags.presenter.TagsAdapter
import com.eltanor.beastush.ui.tags.presenter.TagsSectionPresenterImpl

class TagsSectionFragment() : BaseGridFragment<TagsSectionPresenter, TagSection>(),
        TagsSectionView {
    // The host activity, read when needed, so the system can re-create this fragment
    private val mContext: Context get() = requireContext()

    /**
     * Counts theme-tag responses, including empty ones. onLoadMore turns it into the next offset.
     */
    private var themePage : Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_tags_section
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Each section has one list. An empty list means that section has not been filled since the
     * last refresh, and showTags and onLoadMore test exactly this.
     */
    private val cocktailTags : ArrayList<TagSection> = ArrayList()
    private val flavorTags : ArrayList<TagSection> = ArrayList()
    private val liquidTags : ArrayList<TagSection> = ArrayList()
    private val spiritTags : ArrayList<TagSection> = ArrayList()
    private val themeTags : ArrayList<TagSection> = ArrayList()

    /**
     * initTitle and initTopBar call requireView, which throws unless the fragment's view already
     * exists.
     */
    override fun initListeners() {
        super.initListeners()
        initTitle()
        initTopBar()

        adapter.setOnItemClickListener{ adapter, _, position ->
            val data : TagSection = adapter.getItem(position) as TagSection
            // Header cells carry only a title, so only tag cells open TagActivity. The tag's id is
            // passed under "tagId".
            if(!data.isHeader) {
                val intent = Intent(mContext, TagActivity::class.java)
                val bundle = Bundle()
                bundle.putString("tagId", data.getTag().tag_id)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    private fun initTitle(){
        val fragmentTitle = requireView().findViewById<TextView>(R.id.fragment_title)
        fragmentTitle.text = "主题分类"
    }

    private fun initTopBar(){
        // On API 23 and up the status bar takes the beige_yellow colour and the light-status-bar
        // flag, which gives dark icons. Below that level the window and the top bar are left
        // unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.window?.statusBarColor =
                    ContextCompat.getColor(mContext, R.color.beige_yellow)
            activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

            // make room for the status bar above the top bar
            val topLayout: RelativeLayout = requireView().findViewById(R.id.top_layout)
            val topLayoutParams: RelativeLayout.LayoutParams = topLayout.layoutParams as RelativeLayout.LayoutParams
            // The status bar height is added to the height already in the layout params. For
            // example, a 56 px bar under a 24 px status bar becomes 80 px.
            topLayoutParams.height = topLayoutParams.height + ScreenUtil.getStatusBarHeight(mContext)
            topLayout.layoutParams = topLayoutParams

            val topView: RelativeLayout = requireView().findViewById(R.id.top_layout)
            // Raises the top bar above its sibling views so they do not draw over it.
            topView.bringToFront()
        }
    }

    override fun createAdapter(): TagsAdapter {
        return TagsAdapter()
    }

    override fun createPresenter(): TagsSectionPresenter {
        return TagsSectionPresenterImpl(this)
    }

    /**
     * A fixed section's list is filled only while it is empty, so a repeated reply for a filled
     * section is ignored. The header is added before filtering, so even a reply with no usable
     * tags leaves the list non-empty and lets the chain move on.
     */
    override fun showTags(response: TagsResponse, tagsType: String) {
        when (tagsType) {
            "FLAVOR-TAG" -> {
                if (flavorTags.isEmpty()) {
                    // 添加 section item 到数据顶部
                    val header = TagSection(true, "口味")
                    flavorTags.add(header)
                    response.tags.forEach {
                        // Tags missing a name or a cover are dropped. For example, if one of three
                        // tags has an empty cover, the section gets a header and two cells.
                        if (it.name.isNotEmpty() && it.cover.isNotEmpty() ) {
                            val tag = Tag(it)
                            val item = TagSection(tag)
                            flavorTags.add(item)
                        }
                    }
                    showData(flavorTags)
                }
            }
            "LIQUID-TAG" -> {
                if (liquidTags.isEmpty()) {
                    // 添加 section item 到数据顶部
                    val header = TagSection(true, "基酒")
                    liquidTags.add(header)
                    response.tags.forEach {
                        if (it.name.isNotEmpty() && it.cover.isNotEmpty() ) {
                            val tag = Tag(it)
                            val item = TagSection(tag)
                            liquidTags.add(item)
                        }
                    }
                    showData(liquidTags)
                }
            }
            "COCKTAILTYPE-TAG" -> {
                if (cocktailTags.isEmpty()) {
                    // 添加 section item 到数据顶部
                    val header = TagSection(true, "类型")
                    cocktailTags.add(header)
                    response.tags.forEach {
                        if (it.name.isNotEmpty() && it.cover.isNotEmpty() ) {
                            val tag = Tag(it)
                            val item = TagSection(tag)
                            cocktailTags.add(item)
                        }
                    }
                    showData(cocktailTags)
                }
            }
            "OTHERSPIRIT-TAG" -> {
                if (spiritTags.isEmpty()) {
                    // 添加 section item 到数据顶部
                    val header = TagSection(true, "小众基酒")
                    spiritTags.add(header)
                    response.tags.forEach {
                        if (it.name.isNotEmpty() && it.cover.isNotEmpty() ) {
                            val tag = Tag(it)
                            val item = TagSection(tag)
                            spiritTags.add(item)
                        }
                    }
                    showData(spiritTags)
                }
            }
            else -> {
                // Any tagsType that is not one of the fixed types counts as a theme page.
                themePage++
                if (themeTags.isEmpty()) {
                    // 添加 section item 到数据顶部
                    val header = TagSection(true, "主题")
                    // The first theme reply after a refresh starts the section with its header and
                    // keeps those cells in themeTags.
                    themeTags.add(header)
                    response.tags.forEach {
                        if (it.name.isNotEmpty() && it.cover.isNotEmpty() ) {
                            val tag = Tag(it)
                            val item = TagSection(tag)
                            themeTags.add(item)
                        }
                    }
                    showData(themeTags)
                }else{
                    // Later theme replies build a separate list of only the new cells for
                    // showData. themeTags keeps just the first reply's cells and stays non-empty
                    // until the next refresh.
                    val tags : ArrayList<TagSection> = arrayListOf()
                    response.tags.forEach {
                        if (it.name.isNotEmpty() && it.cover.isNotEmpty() ) {
                            val tag = Tag(it)
                            val item = TagSection(tag)
                            tags.add(item)
                        }
                    }
                    showData(tags)
                }
            }
        }

        // load the sections one after another: type, flavor, base liquor, other spirits
        if (cocktailTags.isNotEmpty()&&flavorTags.isEmpty()) {
            flavorTags.removeAll(flavorTags)
            // Fixed sections are fetched as a single page of 30 at offset 0. onLoadMore never
            // pages them.
            presenter.getTags(30, 0, "FLAVOR-TAG")
        }
        // This guard needs flavor filled, so it cannot pass in the same call that just requested
        // flavor. Each reply therefore triggers at most one new request, and the other-spirits
        // reply triggers none.
        if (cocktailTags.isNotEmpty()&&flavorTags.isNotEmpty()&&liquidTags.isEmpty()) {
            liquidTags.removeAll(liquidTags)
            presenter.getTags(30, 0, "LIQUID-TAG")
        }
        if (cocktailTags.isNotEmpty()&&flavorTags.isNotEmpty()&&liquidTags.isNotEmpty()&&spiritTags.isEmpty()) {
            spiritTags.removeAll(spiritTags)
            presenter.getTags(30, 0, "OTHERSPIRIT-TAG")
        }
    }

    override fun showRefreshError(message: String) {
        context?.let{
            DialogUtil.showInfo(it,message)
            // The load-more module is ended only when a context exists, because this call sits
            // inside the same let as the dialog.
            adapter.loadMoreModule?.loadMoreEnd()
        }
    }

    override fun onRefresh() {
        // Emptying all five lists lets showTags rebuild each section with its header. The chain
        // then restarts from the type section, and theme paging from offset 0.
        themePage = 0
        cocktailTags.removeAll(cocktailTags)
        flavorTags.removeAll(flavorTags)
        liquidTags.removeAll(liquidTags)
        spiritTags.removeAll(spiritTags)
        themeTags.removeAll(themeTags)
        presenter.getTags(30,0, "COCKTAILTYPE-TAG")
    }

    override fun onLoadMore() {
        // For example, after one theme response themePage is 1, so the next request is limit 15
        // at offset 15.
        val offset = themePage * 15
        // Theme paging waits until all four fixed sections are filled, so a load-more during the
        // chain requests nothing.
        if(cocktailTags.isNotEmpty()&&flavorTags.isNotEmpty()&&liquidTags.isNotEmpty()&&spiritTags.isNotEmpty())
            presenter.getTags(15,offset, "ALL-TAG")
    }

    override fun showLoadMoreError(message: String) {
        context?.let{
            DialogUtil.showInfo(it,message)
            adapter.loadMoreModule?.loadMoreEnd()
        }
    }
}
