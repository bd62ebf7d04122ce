/*
 * Shows the code-entry screen for an account handed over by the activity, collects the code from a
 * VerificationView and sends account and code to a LoginPresenterImpl. The account's type,
 * resolved through AccountValidator, decides the tip text, whether input and login are enabled,
 * and which page the resend tip opens. CountdownHub ticks drive the resend tip's label and enabled
 * state while the fragment is registered. On success the user session is filled and the navigator
 * closes the flow.
 */
package com.eltanor.beastush.ui.login

import android.os.Bundle
import android.annotation.SuppressLint
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseMvpAppFragment
import com.eltanor.beastush.network.response.UserResponse
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.data.session.countdown.CodeCountdownListener
import com.eltanor.beastush.data.session.countdown.CountdownHub
import com.eltanor.beastush.ui.login.contract.LoginPresenter
import com.eltanor.beastush.ui.login.contract.LoginView
import com.eltanor.beastush.ui.login.presenter.LoginPresenterImpl
import com.eltanor.beastush.util.AccountValidator
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.ui.VerificationView
import com.eltanor.ui.radius.RadiusButton

class LoginVerifyFragment() : BaseMvpAppFragment<LoginPresenter>(), LoginView,
    CodeCountdownListener {
    /**
     * Casts the host activity on every access, so the fragment must be attached to an activity
     * that implements LoginNavigator, or the cast throws.
     */
    val navigator get() = requireActivity() as LoginNavigator
    override fun getLayoutId(): Int = R.layout.fragment_login_c

    override fun createPresenter(): LoginPresenterImpl = LoginPresenterImpl(this)

    /**
     * Both are written only by the VerificationView listener; submitLogin needs codeSent true and
     * a non-empty code before it calls the presenter.
     */
    var codeSent = false
    /**
     * Empty until the activity sets it or onCreate restores it; an empty account makes submitLogin
     * stop with a dialog.
     */
    var account = ""
    var code = ""

    // The account is set by the activity, so a fragment that the system re-creates keeps it here
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getString("account")?.let { account = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("account", account)
    }

    override fun initListeners() {
        super.initListeners()
        // Overwrites the fields on each report, so submitLogin always reads whatever the view
        // reported last.
        requireView().findViewById<VerificationView>(R.id.verificationView).setListener { value, isSend ->
            code = value
            codeSent = isSend
        }
        requireView().findViewById<TextView>(R.id.index).setOnClickListener {
            navigator.replace("index")
        }
        requireView().findViewById<RadiusButton>(R.id.login).setOnClickListener {
            submitLogin()
        }
        // A null type, meaning neither email nor phone matched, falls to the empty branch, so
        // sendTips gets no click handler.
        val accountType = resolveAccountType(account)
        // 根据账户类型跳转到手机或邮箱页面
        when (accountType) {
            "PHONE" -> {
                requireView().findViewById<TextView>(R.id.sendTips).setOnClickListener {
                    navigator.replace("mobile")
                }
            }
            "EMAIL" -> {
                requireView().findViewById<TextView>(R.id.sendTips).setOnClickListener {
                    navigator.replace("email")
                }
            }
            else -> {
            }
        }
    }

    private fun submitLogin() {
        // The account is checked before the code, so with both missing only the account message
        // appears.
        if (account.isEmpty()) {
            DialogUtil.showInfo(activity as FragmentActivity, "账户无效")
            return
        }
        if (!codeSent || code.isEmpty()) {
            DialogUtil.showInfo(activity as FragmentActivity, "验证码无效")
            return
        }
        // Always passes 1 as rememberme together with the entered code.
        presenter.login(account, code, 1)
    }

    override fun initData() {
        super.initData()
        updateAccountTips()
    }

    private fun updateAccountTips() {
        // Returns early without changing any view when the account matches neither check.
        val accountType = resolveAccountType(account) ?: return
        when (accountType) {
            "PHONE" -> {
                requireView().findViewById<TextView>(R.id.accountTips).text = "发送至手机 $account"
                requireView().findViewById<VerificationView>(R.id.verificationView).isEnabled = true
                requireView().findViewById<RadiusButton>(R.id.login).isEnabled = true
            }

            "EMAIL" -> {
                requireView().findViewById<TextView>(R.id.accountTips).text = "发送至邮箱 $account"
                requireView().findViewById<VerificationView>(R.id.verificationView).isEnabled = true
                requireView().findViewById<RadiusButton>(R.id.login).isEnabled = true
            }
            else -> {
                requireView().findViewById<TextView>(R.id.accountTips).text = "账户类型未知"
                requireView().findViewById<VerificationView>(R.id.verificationView).isEnabled = false
                requireView().findViewById<RadiusButton>(R.id.login).isEnabled = false
            }
        }
    }

    /**
     * Email is tested before phone, so a string passing both checks counts as EMAIL.
     */
    private fun resolveAccountType(account: String): String? {
        if (AccountValidator.isEmail(account)) {
            return "EMAIL"
        }
        if (AccountValidator.isPhone(account)) {
            return "PHONE"
        }
        return null
    }

    override fun showToast(message: String) {
        DialogUtil.showInfo(activity as FragmentActivity, message)
    }

    override fun showMessage(message: String) {
        DialogUtil.showInfo(activity as FragmentActivity, message)
    }

    /**
     * Restores the send label and re-enables sendTips after the ticks disabled it; the tag is
     * ignored, so the end of any countdown does this.
     */
    override fun onCountdownFinished(tag: String) {
        requireView().findViewById<TextView>(R.id.sendTips).text = "发送验证码"
        requireView().findViewById<TextView>(R.id.sendTips).isEnabled = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registration happens in onResume but removal waits for onDestroy, so CountdownHub can
        // still call this fragment while it is paused or stopped.
        CountdownHub.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        CountdownHub.register(this)
    }

    /**
     * Saves the user info plus the account and entered code in UserSession before closing, so the
     * session is set once the flow ends.
     */
    override fun onLoginSuccess(response: UserResponse) {
        UserSession.instance.login(response.user_info)
        UserSession.instance.setCredentials(account, code)
        navigator.close()
    }

    @SuppressLint("SetTextI18n")
    override fun onCountdownTick(secondsUntilFinished: Long, tag: String) {
        // Puts the remaining seconds into the resend label, for example 30 shows the label
        // followed by 30 s.
        requireView().findViewById<TextView>(R.id.sendTips).text = "重新发送 $secondsUntilFinished s"
        // sendTips stays disabled until onCountdownFinished enables it again, which blocks resending
        // during the countdown.
        requireView().findViewById<TextView>(R.id.sendTips).isEnabled = false
    }
}
