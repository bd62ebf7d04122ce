/*
 * Binds a LoginViewBase to the shared BasePresenter machinery and declares LoginPresenterBase,
 * adding no behavior of its own.
 */
package com.eltanor.beastush.ui.login.presenter

import com.eltanor.beastush.ui.login.contract.LoginPresenterBase
import com.eltanor.beastush.ui.login.contract.LoginViewBase
import com.eltanor.mvp.base.BasePresenter

class LoginPresenterBaseImpl(view:LoginViewBase): BasePresenter<LoginViewBase>(view),
    LoginPresenterBase {

}
