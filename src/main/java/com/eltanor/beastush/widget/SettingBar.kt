/*
 * Builds one settings row from the setting_bar layout, with a left and a right text view that each
 * take text and a drawable. The constructor inflates the layout before initView, so the views
 * exist when initView puts the indicator icon on the right. initView also makes the whole row
 * clickable. A tap reads the key, goto and delegate at that moment, so setters called after
 * construction still take effect.
 */
package com.eltanor.beastush.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.eltanor.beastush.R
import com.eltanor.beastush.util.IconDrawables
import kotlinx.android.synthetic.main.setting_bar.view.*

class SettingBar : FrameLayout {
    // Both default to empty, so a row tapped before setKey or setGoto reports empty strings.
    private var key :String = ""
    private var goto :String = ""
    private var delegate: SettingActionListener
    fun getKey(): String {
        return key
    }

    fun getGoto(): String {
        return goto
    }

    fun getDelegate(): SettingActionListener {
        return delegate
    }

    fun setDelegate(delegate: SettingActionListener) {
        this.delegate = delegate
    }

    constructor(context: Context,delegate: SettingActionListener) : super(context) {
        this.delegate = delegate
        LayoutInflater.from(context).inflate(R.layout.setting_bar,this)
        initView()

    }
    fun setKey(key: String) {
        this.key = key
    }

    fun setGoto(goto: String) {
        this.goto = goto
    }

    private fun initView(){

        setRightIcon(IconDrawables.indector)
        this.isClickable = true
        this.setOnClickListener({
            getDelegate().onSettingAction(this.getKey(),this.getGoto())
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
