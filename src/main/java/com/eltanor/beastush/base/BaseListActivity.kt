/*
 * Base screen with a title bar and a back button that hosts one fragment in mFlFragment. Setup
 * styles the status bar and sets the back icon, and the back button finishes the activity.
 * Subclasses call showFragment to swap the content and setFragmentTitle to label it.
 */
package com.eltanor.beastush.base

import android.os.Build
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.eltanor.beastush.R
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.util.ScreenUtil

import kotlinx.android.synthetic.main.bt_list.*

abstract class BaseListActivity:BaseAppActivity() {
    override fun getLayoutId(): Int  = R.layout.bt_list

    override fun initViews() {
        super.initViews()
        initStatusBar()
        initBackButton()
    }

    open fun setFragmentTitle(title:String){
        fragment_title.text = title
    }
    override fun initListeners() {
        super.initListeners()
        back.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
    }
    fun showFragment(fragment:Fragment){
        val fragmentManager = supportFragmentManager
        val fragmentTransition = fragmentManager.beginTransaction()
        // replace removes whatever fragment the container already held.
        fragmentTransition.replace(R.id.mFlFragment,fragment)
        fragmentTransition.commit()


    }
    private fun initBackButton(){
        back.setImageDrawable(IconDrawables.back)
    }
    private fun initStatusBar(){
        // This runs only on API 23 and up: the status bar turns light gray with dark icons, and
        // the top bar grows by the status bar height, so a 48 px bar with a 24 px status bar
        // becomes 72 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = window.decorView
            window.statusBarColor = ContextCompat.getColor(this,R.color.light_gray)
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

            val params = top_layout.layoutParams as RelativeLayout.LayoutParams
            params.height = params.height + ScreenUtil.getStatusBarHeight(this)
            top_layout.layoutParams = params
        }

    }
}
