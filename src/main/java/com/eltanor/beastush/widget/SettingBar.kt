package com.eltanor.beastush.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.eltanor.beastush.R
import com.eltanor.beastush.util.IconDrawables
import kotlinx.android.synthetic.main.setting_bar.view.*

class SettingBar : FrameLayout {
    private var KEY :String = ""
    private var GOTO :String = ""
    private var Delegate: SettingActionListener
    fun getKEY(): String {
        return KEY
    }

    fun getGOTO(): String {
        return GOTO
    }

    fun getDelegate(): SettingActionListener {
        return Delegate
    }

    fun setKEY(KEY: String) {
        this.KEY = KEY
    }

    fun setGOTO(GOTO: String) {
        this.GOTO = GOTO
    }

    fun setDelegate(delegate: SettingActionListener) {
        this.Delegate = delegate
    }

    constructor(context: Context,delegate: SettingActionListener) : super(context) {
        this.Delegate = delegate
        LayoutInflater.from(context).inflate(R.layout.setting_bar,this)
        initView()

    }
    fun setKey(KEY: String) {
        this.KEY = KEY
    }

    fun setGoto(GOTO: String) {
        this.GOTO = GOTO
    }

    private fun initView(){

        setRightIcon(IconDrawables.indector)
        this.isClickable = true
        this.setOnClickListener({
            getDelegate().onSettingAction(this.getKEY(),this.getGOTO())
        })
    }
    public fun setLeftIcon(iconPath: Drawable?) {
        tv_setting_bar_left.setCompoundDrawablesWithIntrinsicBounds(iconPath, null, null, null)
    }

    public fun setLeftText(leftText: String?) {
        tv_setting_bar_left.text = leftText
    }

    public fun setRightIcon(iconPath: Drawable?) {
        tv_setting_bar_right.setCompoundDrawablesWithIntrinsicBounds(null, null, iconPath, null)
    }

    public fun setRightText(rightText: String?) {
        tv_setting_bar_right.text = rightText
    }
}
