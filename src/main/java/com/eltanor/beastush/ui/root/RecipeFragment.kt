/*
 * Shows the recipe tab: a search button above a tab strip and a ViewPager that holds one
 * PostsFragment per home-menu entry. initViews sizes the top bar and sets the search icon. If the
 * cached menus and pages match, it rebuilds the pager from them; otherwise it asks the presenter
 * for the "HOME-MENU" menus. showMenus replaces both lists together, one PostsFragment per menu
 * id, and then builds the pager, while showMenusError shows a dialog.
 */
package com.eltanor.beastush.ui.root

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseMvpAppFragment
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.util.ScreenUtil
import com.eltanor.beastush.network.models.Menu
import com.eltanor.beastush.network.response.MenusResponse
import com.eltanor.beastush.ui.home.FragmentAdapter
import com.eltanor.beastush.ui.posts.PostsFragment
import com.eltanor.beastush.ui.root.contract.RootPresenter
import com.eltanor.beastush.ui.root.contract.RootView
import com.eltanor.beastush.ui.root.presenter.RootPresenterImpl
import com.eltanor.beastush.ui.search.SearchActivity
import com.eltanor.tablayout.FuckTabLayout
import com.eltanor.ui.radius.RadiusButton
import com.eltanor.ui.radius.RadiusRelativeLayout

class RecipeFragment() : BaseMvpAppFragment<RootPresenter>(), RootView
{
	// The host activity, read when needed, so the system can re-create this fragment. The JVM
	// name keeps its getter apart from Fragment.getContext().
	@get:JvmName("hostContext") private val context: Context get() = requireContext()

	// The two lists stay index-aligned: page i shows posts for menus[i], and that menu's title
	// labels tab i.
	private val menus: ArrayList<Menu> = ArrayList()
	private val fragments:ArrayList<PostsFragment> = arrayListOf()

	private fun getMenus()
	{
		// Reload the menus when the pages are missing or out of sync with them
		if(menus.isEmpty() || fragments.isEmpty() || menus.size != fragments.size)
		{
			presenter.getMenus("HOME-MENU")
		}
		else
		{
			setupPager()
		}
	}

	private fun initSearchButton()
	{
		requireView().findViewById<RadiusButton>(R.id.search_goto).setCompoundDrawablesWithIntrinsicBounds(IconDrawables.search, null, null, null)
		requireView().findViewById<RadiusRelativeLayout>(R.id.nav_edit).visibility = View.GONE
	}

	private fun setupPager()
	{
		// Uses childFragmentManager because the pages are nested inside this fragment.
		var adapter:FragmentAdapter = FragmentAdapter(childFragmentManager)

		// When the sizes differ, no pages are added and the pager gets an empty adapter.
		if(menus.size == fragments.size)
		{
			for (i in 0 until menus.size)
			{
				adapter.addPage(fragments.get(i), menus.get(i).title)
			}
		}

		requireView().findViewById<ViewPager>(R.id.segment_pager).adapter = adapter
		// Binds the tab strip to the same pager, so tab titles come from the adapter's page
		// titles.
		requireView().findViewById<FuckTabLayout>(R.id.tablayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.segment_pager), true)
	}

	private fun setupStatusBar()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			activity?.window?.setStatusBarColor(ContextCompat.getColor(context, R.color.white));
			activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

			val topLayout = requireView().findViewById<RelativeLayout>(R.id.top_layout)

			var params = topLayout.layoutParams as RelativeLayout.LayoutParams
			// Adds the status bar height on top of the current height each time this runs.
			params.height += ScreenUtil.getStatusBarHeight(context)
			topLayout.layoutParams = params
		}
	}

	override fun showMessage(msg: String)
	{
		getContext()?.let { DialogUtil.showInfo(it, msg) }
	}

	override fun initListeners()
	{
		super.initListeners()

		requireView().findViewById<RadiusButton>(R.id.search_goto).setOnClickListener(object :View.OnClickListener
		{
			override fun onClick(v: View)
			{
				var intent:Intent = Intent(context, SearchActivity::class.java)
				var bundle = Bundle()
				// Tells SearchActivity, through an extra, to search with the RECIPE keyword type.
				bundle.putString("KEYWORDS_TYPE", "RECIPE")
				intent.putExtras(bundle)
				startActivity(intent)
			}
		})
	}

	override fun initViews()
	{
		super.initViews()

		setupStatusBar()
		initSearchButton();
		getMenus()
	}

	override fun showMenus(menusResponse: MenusResponse)
	{
		// Both lists are cleared together so that they stay aligned.
		menus.removeAll(menus)
		fragments.removeAll(fragments)

		menusResponse.menus.forEach{
			var menu = Menu(it)
			menus.add(menu)

			// Each page is a new PostsFragment built from the menu's id.
			var postsFragment:PostsFragment = PostsFragment("TAG", menu.id, null)
			fragments.add(postsFragment)
		}

		setupPager()
	}

	override fun createPresenter(): RootPresenterImpl
	{
		return RootPresenterImpl(this)
	}

	override fun showMenusError(msg: String)
	{
		getContext()?.let { DialogUtil.showInfo(it, msg) }
	}

	override fun getLayoutId(): Int
	{
		return R.layout.fragment_recipe_layout
	}

	override fun onDestroyView()
	{
		super.onDestroyView()
	}
}
