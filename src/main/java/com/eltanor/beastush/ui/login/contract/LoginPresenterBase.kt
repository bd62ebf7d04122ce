/*
 * Marker interface that extends Presenter and declares no methods of its own.
 */
package com.eltanor.beastush.ui.login.contract

import com.eltanor.mvp.base.Presenter

interface LoginPresenterBase:Presenter
