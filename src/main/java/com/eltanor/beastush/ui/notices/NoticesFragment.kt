/*
 * Shows the user's notices as a paged list. A tap asks the presenter to mark the notice read and
 * opens the user or post it points to. A long press opens a delete menu. The presenter fetches
 * pages of 15 and reports back through the NoticesView callbacks, which append rows, flag a row
 * read, remove a row or show messages. Deletion goes from the menu through DeleteDialogListener
 * and the companion helper to the presenter, and later returns to onNoticeDeleted with the same
 * position.
 */
package com.eltanor.beastush.ui.notices

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.eltanor.beastush.base.BaseListFragment
import com.eltanor.beastush.network.models.Notice
import com.eltanor.beastush.network.response.NoticesResponse
import com.eltanor.beastush.ui.notices.presenter.NoticeMultipleItem
import com.eltanor.beastush.ui.notices.presenter.NoticesMutiAdapter
import com.eltanor.beastush.ui.notices.presenter.NoticesPresenterImpl
import com.eltanor.beastush.ui.post_detail_multi.PostDetailMultiActivity
import com.eltanor.beastush.ui.user.UserActivity
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.dialog.MenuDialog
import com.eltanor.dialog.base.BaseDialog

class NoticesFragment : BaseListFragment<NoticesPresenter, NoticeMultipleItem>(), NoticesView {
    override fun showHint(message: String) {
        context?.let {
            DialogUtil.showInfo(it, message)
        }
    }

    override fun showNotice(message: String) {

    }

    override fun showNotices(response: NoticesResponse) {
        // Only the new page goes to showData, which appends it to the rows already shown.
        val notices: ArrayList<NoticeMultipleItem> = ArrayList()
        // Each raw entry in the response is wrapped as a Notice, then as a list item.
        response.notices.forEach {
            notices.add(NoticeMultipleItem(Notice(it)))
        }
        showData(notices)
    }

    override fun onRefresh() {
        // The refresh starts again from the first 15 at offset 0.
        presenter.getNoticesOfMine(15, 0)
    }

    override fun onLoadMore() {
        // The offset is page times 15, so with page at 2 the request starts at row 30; page comes
        // from the base class.
        val offset = page * 15
        presenter.getNoticesOfMine(15, offset)
    }

    override fun createPresenter(): NoticesPresenter = NoticesPresenterImpl(this)

    override fun createAdapter() = NoticesMutiAdapter()

    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as NoticeMultipleItem
            val notice = item.notice
            // Marking read is only requested here; the row changes only when the presenter calls
            // markItemRead with this position.
            presenter.markNoticeRead(notice.notice_id, position)

            // Any other gotoType still marks the notice read but opens nothing.
            when (notice.gotoType) {
                "USER" -> {
                    val intent = Intent(context, UserActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("userId", notice.gotoId)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
                "POST" -> {
                    // Unlike the USER branch, this one starts the activity only while the fragment
                    // has a context.
                    context?.let{
                        val intent = Intent(it,PostDetailMultiActivity::class.java)
                        val bundle:Bundle =  Bundle()
                        bundle.putString("postId",notice.gotoId)
                        bundle.putString("position", "")
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
            }
        }

        adapter.setOnItemLongClickListener{ adapter, view, position ->
            val item = adapter.getItem(position) as NoticeMultipleItem
            val notice = item.notice

            showDeleteDialog(notice,position)
            // Returning true consumes the long press, so it is not also handled as a click.
            true
        }
    }

    override fun onNoticeDeleted(position: Int) {
        // Removes the row at the position captured when the long press opened the menu.
        adapter.remove(position)
        context?.let { DialogUtil.showInfo(it, "删除成功") }
    }

    override fun markItemRead(position: Int) {
        val multipleItem = adapter.getItem(position)
        // Setting is_read to 1 makes the adapter hide the unread marker when the row is bound
        // again.
        multipleItem.notice.is_read = 1
        adapter.notifyItemChanged(position)
    }

    override fun showLoadFailed(message: String) {
        context?.let {
            DialogUtil.showInfo(it, message)
            // Ends load-more after the failure; false keeps the end footer shown instead of hiding
            // it.
            adapter.loadMoreModule?.loadMoreEnd(false)
        }
    }

    override fun showMessage(message: String) {
        context?.let {
            DialogUtil.showInfo(it, message)
        }
    }

    override fun showMarkReadError(message: String) {

    }

    override fun showLoadMoreFailed(message: String) {
        context?.let {
            DialogUtil.showInfo(it, message)
            adapter.loadMoreModule?.loadMoreEnd(false)
        }
    }


    private fun showDeleteDialog(notice: Notice, position: Int) {
        val items = mutableListOf<String>()
        items.add("删除")

        // The cast requires the fragment to be attached to a FragmentActivity.
        val menuDialog = MenuDialog(context as FragmentActivity)
        menuDialog.setCancelText("取消")
        menuDialog.setItems(items)
        menuDialog.setGravity(Gravity.BOTTOM)

        // The listener holds the notice and position, so the chosen item is tied back to this row.
        menuDialog.mListener = DeleteDialogListener(menuDialog,this,notice,position)
        menuDialog.setAnimStyle(BaseDialog.AnimStyle.bottomAnim)
        menuDialog.show()
    }

    private fun requestDelete(noticeId: String, position: Int) {
        presenter.deleteNotice(noticeId, position)
    }

    companion object {

        /** Lets the dialog listener trigger the private delete request. */
        fun requestDeleteFrom(fragment: NoticesFragment, noticeId: String, position: Int) =
            fragment.requestDelete(noticeId, position)
    }


}
