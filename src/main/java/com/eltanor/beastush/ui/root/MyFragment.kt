/*
 * Shows the user-center screen: a header with the signed-in user's name, avatar, gender info and
 * counts, and below it setting rows built from fixed profile and function items plus a feedback
 * section fetched through the presenter. initViews sizes the top bar, fills the header from
 * UserSession or a logged-out state, then asks the presenter for the help menu, whose reply comes
 * back through showMenus or showMenusError. After the fragment registers in onResume, session
 * events reach onUserLoaded, onUserUpdated and onUserError, and each one re-renders the header.
 * Scrolling the content sets scrollAlpha, which fades the top bar and status bar toward opaque
 * white.
 */
package com.eltanor.beastush.ui.root

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseMvpAppFragment
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.util.ImageLoader
import com.eltanor.beastush.util.ScreenUtil
import com.eltanor.beastush.util.UserInfoUtil
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.data.session.event.EventBusRegistry
import com.eltanor.beastush.data.session.event.SessionEventListener
import com.eltanor.beastush.network.models.Menu
import com.eltanor.beastush.network.models.User
import com.eltanor.beastush.network.models.UserData
import com.eltanor.beastush.network.response.MenusResponse
import com.eltanor.beastush.ui.notices.NoticesActivity
import com.eltanor.beastush.ui.root.contract.RootPresenter
import com.eltanor.beastush.ui.root.contract.RootView
import com.eltanor.beastush.ui.root.presenter.RootPresenterImpl
import com.eltanor.beastush.widget.DivideLine
import com.eltanor.beastush.widget.SettingActionListener
import com.eltanor.beastush.widget.SettingBar
import com.eltanor.ui.RoundImageView
import com.eltanor.ui.radius.RadiusRelativeLayout

class MyFragment() : BaseMvpAppFragment<RootPresenter>(), RootView, SessionEventListener
{
	// The host activity, read when needed, so the system can re-create this fragment. The JVM
	// name keeps its getter apart from Fragment.getContext().
	@get:JvmName("hostContext") private val context: Context get() = requireContext()
	// Built on first use, after attachment, because NavigationHandler needs the host context; a
	// single handler is shared by every SettingBar.
	private val settingClickListener: SettingActionListener by lazy { NavigationHandler(context) }

	// The first argument of each SettingItem becomes the row key through SettingBar.setKey, so the
	// shared click handler can tell the rows apart.
	private val profileItems: java.util.ArrayList<SettingItem> =
	arrayListOf(
		SettingItem("PROFILE", "个人主页", IconDrawables.user),
		SettingItem("SETTING_PROFIEL", "编辑个人信息", IconDrawables.edit),
		SettingItem("SETTING_SYSTEM", "设置", IconDrawables.setting)
	)

	private val functionItems: java.util.ArrayList<SettingItem> =
	arrayListOf(
		SettingItem("PUBLISH_RECIPE", "发布酒单", IconDrawables.write),
		SettingItem("PUBLISG_QUESTION", "发布提问", IconDrawables.idea),
		SettingItem("FAVE_LIST", "喜欢", IconDrawables.postLike),
		SettingItem("TAG_LIST", "订阅", IconDrawables.taste),
		SettingItem("RECIPE_LIST", "酒单作品管理", IconDrawables.draft)
	)

	// Filled from the help-menu response in showMenus and then appended to sections as the third
	// group.
	private val feedbackItems: java.util.ArrayList<SettingItem> = java.util.ArrayList<SettingItem>()

	// The order of this list is the order the groups are drawn in the container, with a divider
	// after each group.
	private val sections: ArrayList<List<SettingItem>> = arrayListOf(profileItems, functionItems)

	// Top-bar opacity from 0 (transparent) to 255 (opaque), written by the scroll listener and
	// read by applyStatusBarAlpha and initTitleBar.
	private var scrollAlpha:Int = 0;

	private fun bindUser(data:UserData)
	{
		val user = User(data)

		// An empty full name falls back to the username.
		if(user.fullname.isNotEmpty())
		{
			requireView().findViewById<TextView>(R.id.user_fullname).text = user.fullname
		}
		else
		{
			requireView().findViewById<TextView>(R.id.user_fullname).text = user.username
		}

		// Decides on the raw data's avatar but loads the URL from the User wrapper.
		if(data.avatar.isNotEmpty())
		{
			ImageLoader.loadImage(context, user.avatar, requireView().findViewById<RoundImageView>(R.id.user_avatar))
		}
		else
		{
			// With no avatar, gender picks a placeholder: "m" gives the man drawable, and "f" or
			// any other value gives the other drawable.
			when(data.gender)
			{
				"m" ->
				{
					requireView().findViewById<RoundImageView>(R.id.user_avatar).setImageResource(R.drawable.man)
				}
				"f" ->
				{
					requireView().findViewById<RoundImageView>(R.id.user_avatar).setImageResource(R.drawable.womem)
				}
				else ->
				{
					requireView().findViewById<RoundImageView>(R.id.user_avatar).setImageResource(R.drawable.womem)
				}
			}
		}

		// UserInfoUtil fills the gender badge, gender icon and info line from the same data.
		UserInfoUtil.bindUserData(context, data, requireView().findViewById<RadiusRelativeLayout>(R.id.gender_container), requireView().findViewById<TextView>(R.id.user_info), requireView().findViewById<ImageView>(R.id.gender_icon))

		// Hides the login prompt and shows the info row, the reverse of what showLoggedOut does.
		requireView().findViewById<TextView>(R.id.user_login_again).visibility = View.GONE
		requireView().findViewById<LinearLayout>(R.id.user_set_info).visibility = View.VISIBLE

		requireView().findViewById<TextView>(R.id.user_followers_num).setText(user.user_followers_num.toString())
		requireView().findViewById<TextView>(R.id.user_followings_num).setText(user.user_followings_num.toString())
		requireView().findViewById<TextView>(R.id.user_posts_num).setText(user.user_posts_num.toString())
	}

	private fun requestMenus()
	{
		// The key selects the menu the presenter fetches, and the reply reaches showMenus.
		presenter.getMenus("OTHERS-HELP-MENU")
	}

	private fun loadUserInfo()
	{
		if(UserSession.instance.isLoggedIn())
		{
			bindUser(UserSession.instance.toUserData())
		}
		else
		{
			showLoggedOut()
		}
	}

	private fun setupStatusBar()
	{
		// The status bar colour and the light-status-bar flag are used only on API 23 (M) and
		// above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			activity?.window?.setStatusBarColor(ContextCompat.getColor(context, R.color.white));
			activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

			val topLayout = requireView().findViewById<RelativeLayout>(R.id.top_layout)

			var params = topLayout.layoutParams as RelativeLayout.LayoutParams
			// Adds the status bar height to the current height, so running this a second time on
			// the same view would grow the bar twice.
			params.height += ScreenUtil.getStatusBarHeight(context)
			topLayout.layoutParams = params
		}
	}

	private fun initTitleBar()
	{
		requireView().findViewById<ImageButton>(R.id.notice).setImageDrawable(IconDrawables.notice)
		requireView().findViewById<TextView>(R.id.fragment_title).setText("个人中心")

		// Posted so it runs after layout; mutate keeps the alpha change from reaching other views
		// that share the drawable.
		requireView().findViewById<RelativeLayout>(R.id.top_layout).post(Runnable
		{
			requireView().findViewById<RelativeLayout>(R.id.top_layout).background.mutate().alpha = this.scrollAlpha
		})
	}

	private fun applyStatusBarAlpha()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			// Example: scrollAlpha 128 gives a half-transparent white bar and status bar.
			requireView().findViewById<RelativeLayout>(R.id.top_layout).setBackgroundColor(Color.argb(scrollAlpha, 255, 255, 255))
			// This window flag is needed for setStatusBarColor to take effect.
			activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
			activity?.window?.setStatusBarColor(Color.argb(scrollAlpha, 255, 255, 255))
		}
	}

	private fun showLoggedOut()
	{
		requireView().findViewById<TextView>(R.id.user_fullname).setText("未登录")
		// INVISIBLE keeps the space, so the header does not shift between states.
		requireView().findViewById<View>(R.id.gender_container).visibility = View.INVISIBLE
		requireView().findViewById<LinearLayout>(R.id.user_set_info).visibility = View.INVISIBLE
		requireView().findViewById<TextView>(R.id.user_login_again).visibility = View.VISIBLE

		requireView().findViewById<TextView>(R.id.user_followers_num).setText("0")
		requireView().findViewById<TextView>(R.id.user_followings_num).setText("0")
		requireView().findViewById<TextView>(R.id.user_posts_num).setText("0")

		// Even when logged out, the session's stored gender picks the placeholder; here an unknown
		// gender falls back to the man drawable.
		when(UserSession.instance.toUserData().gender)
		{
			"m" ->
			{
				requireView().findViewById<RoundImageView>(R.id.user_avatar).setImageResource(R.drawable.man)
			}
			"f" ->
			{
				requireView().findViewById<RoundImageView>(R.id.user_avatar).setImageResource(R.drawable.womem)
			}
			else ->
			{
				requireView().findViewById<RoundImageView>(R.id.user_avatar).setImageResource(R.drawable.man)
			}
		}
	}

	// A failed user load shows the logged-out header.
	override fun onUserError(message: String)
	{
		showLoggedOut()
	}

	override fun onUserLoaded(data: UserData)
	{
		bindUser(data)
	}

	override fun onUserUpdated(data: UserData)
	{
		bindUser(data)
	}

	override fun showMessage(msg: String)
	{
		// getContext() is null once the fragment is detached, and then the message is dropped.
		getContext()?.let { DialogUtil.showInfo(it, msg) }
	}

	override fun onDestroy()
	{
		super.onDestroy()
		// Pairs with the registration in onResume.
		EventBusRegistry.unregister(this)
	}

	override fun onResume()
	{
		super.onResume()
		// Registration happens each time the fragment resumes, so session events arrive only after
		// the first resume.
		EventBusRegistry.register(this)
	}

	override fun initListeners()
	{
		super.initListeners()
		requireView().findViewById<NestedScrollView>(R.id.nsv_layout).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener
		{
			override fun onScrollChange(
				v: NestedScrollView,
				scrollX: Int,
				scrollY: Int,
				oldScrollX: Int,
				oldScrollY: Int
			)
			{
				// The top bar becomes opaque as the content scrolls under it
				val toolbarHeight = requireView().findViewById<RelativeLayout>(R.id.top_layout).height
				// Caps the scroll at the bar height, so opacity stops at 255 once the bar has been
				// scrolled past.
				val finalHeight = Math.min(scrollY, toolbarHeight)
				// Example: bar height 200, scrollY 50 gives 50*255/200 = 63.75, which becomes 63;
				// a bar height of 0 gives NaN, which toInt turns into 0.
				val calculatedAlpha = (finalHeight * 255.0f / toolbarHeight).toInt()
				scrollAlpha = calculatedAlpha
				applyStatusBarAlpha()
			}
		})

		requireView().findViewById<ImageButton>(R.id.notice).setOnClickListener(object :View.OnClickListener{
			override fun onClick(v: View)
			{
				var intent: Intent = Intent(context, NoticesActivity::class.java)
				context.startActivity(intent)
			}
		})

		requireView().findViewById<TextView>(R.id.user_login_again).setOnClickListener(object: View.OnClickListener{
			override fun onClick(v: View?)
			{
				// Tapping the login prompt hands the host context to UserSession.
				UserSession.instance.attachContext(context)
			}
		})
	}

	override fun initViews()
	{
		super.initViews()

		// Runs after the view is inflated, because each step looks up views; the menus are
		// requested last, so the reply fills a container that already exists.
		setupStatusBar()
		initTitleBar()
		loadUserInfo()

		requestMenus()
	}

	override fun createPresenter(): RootPresenterImpl
	{
		// The presenter gets this fragment as its RootView and reports results through the show
		// methods.
		return RootPresenterImpl(this)
	}

	override fun showMenusError(msg: String)
	{
		getContext()?.let { DialogUtil.showInfo(it, msg) }
	}

	override fun getLayoutId(): Int
	{
		return R.layout.fragment_user_center
	}

	override fun onDestroyView()
	{
		super.onDestroyView()
	}

	override fun showMenus(menusResponse: MenusResponse)
	{
		// The feedback section is appended only once
		if(sections.size < 3)
		{
			// Clears any earlier feedback items before refilling the list.
			feedbackItems.removeAll(feedbackItems)

			// Each menu entry becomes a FEEDBACK row whose target is the menu URL, passed to the
			// bar through setGoto.
			menusResponse.menus.forEachIndexed { index, it ->
				var menu:Menu = Menu(it)
				var item:SettingItem = if(index == 0)
				{
					SettingItem("FEEDBACK", menu.title, IconDrawables.feedback, "", menu.url)
				}
				else
				{
					SettingItem("FEEDBACK", menu.title, IconDrawables.feedback, "", menu.url)
				}

				feedbackItems.add(item)
			}

			sections.add(feedbackItems)
		}

		// Adds one SettingBar per item and then a DivideLine per group; for example, 3 profile
		// rows, 5 function rows and N feedback rows give 8+N bars and three dividers.
		sections.forEach()
		{
			it.forEach()
			{
				var settingBar:SettingBar = SettingBar(context, settingClickListener)
				settingBar.setKey(it.key)
				settingBar.setGoto(it.target)
				settingBar.setLeftText(it.title)
				settingBar.setLeftIcon(it.icon)
				requireView().findViewById<LinearLayout>(R.id.container).addView(settingBar)
			}

			var line:DivideLine = DivideLine(context)
			requireView().findViewById<LinearLayout>(R.id.container).addView(line)
		}
	}
}
