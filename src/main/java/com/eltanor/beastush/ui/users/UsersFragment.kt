/*
 * Shows a paged list of users and lets the viewer follow or unfollow someone from a row. onRefresh
 * and onLoadMore both go through loadUsers, which picks the presenter request from the type
 * argument. The presenter answers through showUsers, which wraps each UserData as a User inside a
 * UserMultipleItem and passes the list to showData. A tap on the follow view first asks the
 * presenter for the current follow state; onFollowStateChanged then calls follow or unfollow. The
 * success callbacks set is_followed on that row's user and redraw the row, which is found again by
 * the adapter position carried through each request.
 */
package com.eltanor.beastush.ui.users

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseListFragment
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.network.models.User
import com.eltanor.beastush.network.models.UserData
import com.eltanor.beastush.network.response.FollowingStateResponse
import com.eltanor.beastush.network.response.UsersResponse
import com.eltanor.beastush.ui.user.UserActivity
import com.eltanor.beastush.ui.users.presenter.UserMultipleItem
import com.eltanor.beastush.ui.users.presenter.UsersMutiAdapter
import com.eltanor.beastush.ui.users.presenter.UsersPresenterImpl

/**
 * type picks the request made in loadUsers; typeId is passed as user id, post id or tag id to
 * match it. Any other type calls getUsers and ignores typeId.
 */
class UsersFragment() : BaseListFragment<UsersPresenter, UserMultipleItem>(),
    UsersView {
    // Kept in the arguments, so a fragment that the system re-creates loads the same list
    constructor(type: String, typeId: String) : this() {
        arguments = Bundle().apply {
            putString("type", type)
            putString("typeId", typeId)
        }
    }
    /**
     * Both getters read the arguments on every access, so requireArguments throws if the fragment
     * was built with the no-argument constructor and no arguments were set, and the !! throws if a
     * key is missing.
     */
    private val type get() = requireArguments().getString("type")!!
    private val typeId get() = requireArguments().getString("typeId")!!

    override fun initListeners() {
        super.initListeners()
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The cast holds because this adapter only holds UserMultipleItem rows.
                val item = adapter.getItem(position) as UserMultipleItem
                val user: User = item.user
                // The adapter registers four child views, so a tap on the scene text, avatar or
                // username opens the profile, and only text_follow starts a follow change.
                if (view.getId() != R.id.text_follow) {
                    val intent = Intent(getContext(), UserActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("userId", user.id)
                    intent.putExtras(bundle)
                    startActivity(intent)
                } else {
                    val context: Context? = getContext()
                    // Without a context (fragment detached) the tap does nothing.
                    if (null != context) {
                        if (UserSession.instance.isLoggedIn()) {
                            // The row position is passed along so the result can be applied to the
                            // same row; following or unfollowing happens later, in
                            // onFollowStateChanged.
                            presenter.checkFollowState(user.id, position)
                        } else {
                            DialogUtil.showInfo(context, "请先登录")
                        }
                    }
                }
            }
        })
    }

    override fun onRefresh() {
        // A refresh restarts at offset 0 with the page size of 15.
        loadUsers(15, 0)
    }

    // The list type chooses which user list is requested
    fun loadUsers(count: Int, offset: Int) {
        if (type == "FOLLOWINGS") {
            presenter.loadFollowings(count, offset, typeId)
        } else if (type == "FOLLOWERS") {
            presenter.loadFollowers(count, offset, typeId)
        } else if (type == "THUMBUP") {
            presenter.loadThumbUps(count, offset, typeId)
        } else if (type == "TAG") {
            presenter.loadTagUsers(count, offset, typeId)
        } else {
            presenter.getUsers(count, offset)
        }
    }

    override fun onLoadMore() {
        // The offset is page times the same page size of 15, so page 2 requests users starting at
        // offset 30.
        loadUsers(15, page * 15)
    }

    override fun createPresenter(): UsersPresenter {
        return UsersPresenterImpl(this)
    }

    override fun createAdapter(): UsersMutiAdapter {
        return UsersMutiAdapter()
    }

    override fun showMessage(message: String) {
        val context: Context? = getContext()
        if (null != context) {
            DialogUtil.showError(context, message)
        }
    }

    override fun showLoginMessage(message: String) {
        val context: Context? = getContext()
        if (null != context) {
            DialogUtil.showError(context, message)
        }
    }

    override fun showUsers(response: UsersResponse) {
        // An empty response.users still passes an empty list to showData.
        var data: MutableList<UserMultipleItem> = ArrayList<UserMultipleItem>()
        for (userData: UserData in response.users) {
            data.add(UserMultipleItem(User(userData)))
        }
        showData(data)
    }

    override fun showInfo(message: String) {
        val context: Context? = getContext()
        if (null != context) {
            DialogUtil.showError(context, message)
        }
    }

    override fun showLoadMoreError(message: String) {
        val context: Context? = getContext()
        if (null != context) {
            DialogUtil.showInfo(context, message)
        }
        // The safe call makes this a no-op when there is no load-more module; otherwise the
        // pending load is marked as failed.
        adapter.loadMoreModule?.loadMoreFail()
    }

    override fun showLoadMoreEnd(message: String) {
        val context: Context? = getContext()
        if (null != context) {
            DialogUtil.showInfo(context, message)
        }
        // Marks the list as having no more data, so no further page is requested after this
        // message.
        adapter.loadMoreModule?.loadMoreEnd()
    }

    override fun showWarning(message: String) {
        val context: Context? = getContext()
        if (null != context) {
            DialogUtil.showError(context, message)
        }
    }

    override fun showTip(message: String) {
        val context: Context? = getContext()
        if (null != context) {
            DialogUtil.showError(context, message)
        }
    }

    // Already followed users get unfollowed, the others followed
    override fun onFollowStateChanged(state: FollowingStateResponse, position: Int) {
        // The row is looked up by the position kept since the tap; a null item skips the request.
        val item = adapter.getItem(position)
        // For example, if_follow 1 means the user is already followed and leads to unfollow, while
        // 0 leads to follow.
        if (state.if_follow > 0) {
            if (item != null) {
                presenter.unfollow(item.user.id, position)
            }
        } else {
            if (item != null) {
                presenter.follow(item.user.id, position)
            }
        }
    }

    override fun showFollowError(message: String) {
        val context: Context? = getContext()
        if (null != context) {
            DialogUtil.showError(context, message)
        }
    }

    override fun onFollowSuccess(position: Int) {
        val context: Context? = getContext()
        // The row's is_followed flag and redraw are only done while a context is available, as
        // well as the dialog.
        if (null != context) {
            DialogUtil.showSuccess(context, "关注成功")
            val item = adapter.getItem(position)
            if (item != null) {
                item.user.is_followed = true
                // Rebinding the row lets the adapter's bindUser redraw the follow label from the
                // new is_followed value.
                adapter.notifyItemChanged(position)
            }
        }
    }

    override fun onUnfollowSuccess(position: Int) {
        val context: Context? = getContext()
        if (null != context) {
            DialogUtil.showSuccess(context, "取消关注")
            val item = adapter.getItem(position)
            if (item != null) {
                item.user.is_followed = false
                adapter.notifyItemChanged(position)
            }
        }
    }
}
