/*
 * Runs the launch screen and decides how the user reaches RootActivity. initData shows the version
 * label, then branches on the stored account data. If both the account and the verification code
 * are present, the presenter logs in and the privacy dialog is skipped. Otherwise a one-second
 * fade-in plays, and its end opens the privacy dialog. Confirming the dialog goes to RootActivity,
 * and cancelling ends the process. Every presenter callback shown here also leads to
 * startRootActivity, whether it reports success or a message.
 */
package com.eltanor.beastush.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseMvpAppActivity
import com.eltanor.beastush.network.response.UserResponse
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.ui.login.contract.LoginPresenter
import com.eltanor.beastush.ui.login.contract.LoginView
import com.eltanor.beastush.ui.login.presenter.LoginPresenterImpl
import com.eltanor.beastush.ui.root.RootActivity
import com.eltanor.beastush.ui.web.WebActivity
import com.eltanor.beastush.util.AppUtils
import com.eltanor.dialog.PrivacyDialog
import com.eltanor.dialog.PrivacyListener
import android.app.Dialog
import kotlin.system.exitProcess

class SplashActivity : BaseMvpAppActivity<LoginPresenter>(), LoginView {

    /**
     * finish() removes the splash screen from the back stack, so pressing back from RootActivity
     * does not return here.
     */
    private fun startRootActivity() {
        startActivity(Intent(this, RootActivity::class.java))
        finish()
    }

    /**
     * These forward to private members so that the nested listener and the anonymous animation
     * listener can call them with an explicit activity reference.
     */
    companion object {
        fun startRootFrom(activity: SplashActivity) {
            activity.startRootActivity()
        }

        fun showPrivacyDialogFrom(activity: SplashActivity) {
            activity.showPrivacyDialog()
        }


    }


    /**
     * Keeps the dialog for its context, used to launch the web pages, and the activity, used to
     * finish or move on.
     */
    private class PrivacyDialogListener(private val privacyDialog: PrivacyDialog,
                                        private val activity: SplashActivity) : PrivacyListener {
        /**
         * Declining ends the whole process after finishing the activity, so the app cannot be used
         * without accepting.
         */
        override fun onCancel(dialog: Dialog) {
            activity.finish()
            exitProcess(0)
        }

        /**
         * The dialog is dismissed before startRootActivity finishes this activity, so it is not
         * left attached to a finishing window.
         */
        override fun onConfirm(dialog: Dialog) {
            dialog.dismiss()
            startRootFrom(activity)
        }

        /**
         * Opens the user service agreement in WebActivity through the "url" and "title" extras.
         * The dialog stays open, so the user comes back to it.
         */
        override fun onProtocolClick(dialog: Dialog) {
            val intent = Intent(privacyDialog.context, WebActivity::class.java)
            val bundle = Bundle()
            bundle.putString("url", "http:/app.example/agreements")
            bundle.putString("title", "用户服务协议")
            intent.putExtras(bundle)
            privacyDialog.context.startActivity(intent)
        }

        /**
         * Same extras as onProtocolClick, but for the privacy policy page.
         */
        override fun onPolicyClick(dialog: Dialog) {
            val intent = Intent(privacyDialog.context, WebActivity::class.java)
            val bundle = Bundle()
            bundle.putString("url", "http:/app.example/pravicy")
            bundle.putString("title", "隐私政策")
            intent.putExtras(bundle)
            privacyDialog.context.startActivity(intent)
        }

    }

    private fun showPrivacyDialog() {
        val privacyDialog = PrivacyDialog(this)
        privacyDialog.setGravity(Gravity.CENTER)
        // The listener is attached before show(), so button presses are handled from the first
        // frame the dialog is visible.
        privacyDialog.mListener = PrivacyDialogListener(privacyDialog, this)
        privacyDialog.show()
    }

    /**
     * Joins the prefix resource, a space and AppUtils.versionName. For example, prefix "v" with
     * "1.2.0" gives "v 1.2.0".
     */
    private fun showVersionName() {
        val versionName = resources.getString(R.string.version_prefix) +
                " " + AppUtils.versionName(this)
        findViewById<TextView>(R.id.version_name).text = versionName
    }

    /**
     * Fades the splash layout from 10% to full opacity over 1000 ms. Only the end callback does
     * anything, and it chains into the privacy dialog.
     */
    private fun playSplashAnimation() {
        val alphaAnimation = AlphaAnimation(0.1f, 1f)
        alphaAnimation.duration = 1000
        val set = AnimationSet(true)
        set.duration = 1000
        set.addAnimation(alphaAnimation)
        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                showPrivacyDialogFrom(this@SplashActivity)
            }

        })
        findViewById<ConstraintLayout>(R.id.splashscreen).startAnimation(set)
    }

    override fun getLayoutId(): Int {
        return R.layout.ac_splash
    }

    override fun createPresenter(): LoginPresenterImpl {
        return LoginPresenterImpl(this)
    }

    override fun initData() {
        super.initData()
        showVersionName()
        // log in straight away when account data is already stored
        val accountData = UserSession.instance.toAccountData()
        // Both fields must be non-empty. If either is empty, the animation and dialog path runs
        // instead of login.
        if (accountData.account.isNotEmpty() &&
                accountData.verificode.isNotEmpty()) {
            presenter.login(accountData.account, accountData.verificode, 99)
        } else {
            playSplashAnimation()
        }
    }

    override fun onLoginSuccess(loginResponse: UserResponse) {
        // The session is updated with the returned user info before navigation starts.
        UserSession.instance.login(loginResponse.user_info)
        startRootActivity()
    }

    /**
     * The message is ignored, and any toast or message from the presenter still moves on to
     * RootActivity.
     */
    override fun showToast(msg: String) {
        startRootActivity()
    }

    override fun showMessage(msg: String) {
        startRootActivity()
    }
}
