/*
 * Presenters report an error message and loading start and end through this.
 */
package com.eltanor.mvp.base

interface BaseView {
    fun showError(errorMsg: String)

    fun showLoading()

    fun hideLoading()
}
