/*
 * Extends BaseView without adding members, so it requires only what BaseView declares.
 */
package com.eltanor.beastush.ui.login.contract

import com.eltanor.mvp.base.BaseView

interface LoginViewBase: BaseView
