/*
 * Reports each resume and pause to MobclickAgent under the page name "RootPage", sets the status
 * bar colour in initWindow, and maps a transition name to a pair of enter and exit animations.
 */
package com.eltanor.beastush.base

import androidx.core.content.ContextCompat

import com.eltanor.beastush.R
import com.eltanor.mvp.base.BaseActivity
import com.umeng.analytics.MobclickAgent

abstract class BaseAppActivity:BaseActivity(){
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("RootPage")
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("RootPage")
        MobclickAgent.onResume(this)
    }

    override fun initWindow() {
        super.initWindow()
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
    }
    fun applyTransition(transition:String){
        // Any name other than "FADE" or "POP" falls back to the cross-fade pair, so an unknown or
        // mistyped name still animates.
        when(transition){
            "FADE" -> overridePendingTransition(R.anim.cross_fade,R.anim.cross_fade_out)
            "POP" -> overridePendingTransition(R.anim.pop_in,R.anim.pop_out)
            else -> overridePendingTransition(R.anim.cross_fade,R.anim.cross_fade_out)
        }
    }
}
