/*
 * Lets login fragments swap or add screens by tag, optionally passing an account, or close the
 * flow.
 */
package com.eltanor.beastush.ui.login

interface LoginNavigator{
    fun replace(fragmentTag:String,account:String = "")
    fun add(fragmentTag:String,account:String = "")
    fun close()
}
