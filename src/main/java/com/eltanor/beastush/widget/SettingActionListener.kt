/*
 * Callback through which a SettingBar reports a tap, passing its key and goto.
 */
package com.eltanor.beastush.widget

interface SettingActionListener {

    fun onSettingAction(key:String,goto:String)
}
