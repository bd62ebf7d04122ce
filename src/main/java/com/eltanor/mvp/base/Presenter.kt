/*
 * Teardown hook; BasePresenter's version drops its view and cancels its coroutines.
 */
package com.eltanor.mvp.base

interface Presenter {
    fun detach()
}
