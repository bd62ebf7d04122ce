/*
 * Shows a verification screen for changing the account's email or mobile number, saves the change
 * through the presenter and writes the result into the user session. The account string is set
 * with updateAccount and classified by AccountValidator. That class decides the tip text, which
 * presenter key is sent, which countdown tag updates the send tip, and where tapping the send tip
 * navigates. Digits from the VerificationView listener are kept in verificode, and the verify
 * button sends the account and code to saveAccount. While the fragment is registered with
 * CountdownHub, its ticks and finishes drive the send tip's text and enabled state.
 */
package com.eltanor.beastush.ui.setting_account

import android.os.Bundle
import android.annotation.SuppressLint
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseMvpAppFragment
import com.eltanor.beastush.network.models.UserData
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.data.session.countdown.CodeCountdownListener
import com.eltanor.beastush.data.session.countdown.CountdownHub
import com.eltanor.beastush.ui.login.LoginNavigator
import com.eltanor.beastush.ui.setting_account.contract.AccountUpdatePresenter
import com.eltanor.beastush.ui.setting_account.contract.AccountUpdateView
import com.eltanor.beastush.ui.setting_account.presenter.AccountUpdatePresenterImpl
import com.eltanor.beastush.util.AccountValidator
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.ui.VerificationView
import com.eltanor.ui.radius.RadiusButton

class SettingVerifyFragment() : BaseMvpAppFragment<AccountUpdatePresenter>(),
    AccountUpdateView, CodeCountdownListener {
    /**
     * Casts the host activity on each access, so the fragment must be attached to an activity that
     * implements LoginNavigator, or the cast throws.
     */
    val navigator get() = requireActivity() as LoginNavigator

    /**
     * Empty until updateAccount is called. An empty or unrecognised value makes accountType return
     * null, and then tips, listeners and verify do nothing.
     */
    private var account = ""
    /**
     * Holds the latest digits from the code input, complete or not. It is sent to saveAccount and
     * stored as credentials after a save.
     */
    private var verificode = ""

    // The account is set by the activity, so a fragment that the system re-creates keeps it here
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle or missing key keeps the current value, so an account set through
        // updateAccount before onCreate is not overwritten.
        savedInstanceState?.getString("account")?.let { account = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("account", account)
    }

    /**
     * Email is checked before phone, so a string that both validators accept counts as email.
     * Returns only "EMAIL", "PHONE" or null.
     */
    private fun accountType(account: String): String? {
        return when {
            AccountValidator.isEmail(account) -> {
                "EMAIL"
            }
            AccountValidator.isPhone(account) -> {
                "PHONE"
            }
            else -> {
                null
            }
        }
    }

    /**
     * Called from initViews, so the account must be set before the view is built. With a null type
     * nothing changes and the layout keeps its own state.
     */
    private fun showAccountTips() {
        accountType(account)?.let { type ->
            when(type) {
                "EMAIL" -> {
                    requireView().findViewById<TextView>(R.id.accountTips).text = "发送至邮箱 $account"
                    requireView().findViewById<VerificationView>(R.id.verificationView).isEnabled = true
                    requireView().findViewById<RadiusButton>(R.id.verify).isEnabled = true
                }
                "PHONE" -> {
                    requireView().findViewById<TextView>(R.id.accountTips).text = "发送至手机 $account"
                    requireView().findViewById<VerificationView>(R.id.verificationView).isEnabled = true
                    requireView().findViewById<RadiusButton>(R.id.verify).isEnabled = true
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.accountTips).text = "账户类型未知"
                    requireView().findViewById<VerificationView>(R.id.verificationView).isEnabled = false
                    requireView().findViewById<RadiusButton>(R.id.verify).isEnabled = false
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_verify
    }

    /**
     * Maps the type to a presenter key: "EMAIL" to "email" and "PHONE" to "mobile". The same keys
     * select the field in buildUserData. The code is sent as typed, even if incomplete, and
     * nothing is sent for a null type.
     */
    private fun verify() {
        accountType(account)?.let { type ->
            when(type) {
                "EMAIL" -> {
                    presenter.saveAccount("email", account, verificode)
                }
                "PHONE" -> {
                    presenter.saveAccount("mobile", account, verificode)
                }
                else -> {
                    DialogUtil.showInfo(activity as FragmentActivity, "账户类型未知")
                }
            }
        }
    }

    /**
     * Only stores the value and refreshes no views, so call it before initViews runs or the tips
     * show the old account.
     */
    fun updateAccount(account: String) {
        this.account = account
    }

    /**
     * Save messages and errors both use the same info dialog. The cast throws if the fragment has
     * no activity.
     */
    override fun showSaveMessage(message: String) {
        DialogUtil.showInfo(activity as FragmentActivity, message)
    }

    override fun showSaveError(message: String) {
        DialogUtil.showInfo(activity as FragmentActivity, message)
    }

    fun updateVerificode(code: String) {
        verificode = code
    }

    /**
     * The tag must match the account type: an email account reacts only to "setting_email", a
     * phone account only to "setting_mobile".
     */
    override fun onCountdownFinished(tag: String) {
        accountType(account)?.let { type ->
            when(type) {
                "EMAIL" -> {
                    if (tag == "setting_email") {
                        requireView().findViewById<TextView>(R.id.sendTips).text = "发送验证码"
                        requireView().findViewById<TextView>(R.id.sendTips).isEnabled = true
                    }
                }
                "PHONE" -> {
                    if (tag == "setting_mobile") {
                        requireView().findViewById<TextView>(R.id.sendTips).text = "发送验证码"
                        requireView().findViewById<TextView>(R.id.sendTips).isEnabled = true
                    }
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.sendTips).text = "类型未知"
                    requireView().findViewById<TextView>(R.id.sendTips).isEnabled = false
                }
            }
        }
        // Runs after the type check and for both tags, so a phone account is also reset by
        // "setting_email", and the reverse. It also runs when accountType returns null.
        if (tag == "setting_mobile" || tag == "setting_email") {
            requireView().findViewById<TextView>(R.id.sendTips).text = "发送验证码"
            requireView().findViewById<TextView>(R.id.sendTips).isEnabled = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CountdownHub.unregister(this)
    }

    /**
     * Registered on every resume and removed only in onDestroy, so ticks also reach the fragment
     * while it is paused or stopped.
     */
    override fun onResume() {
        super.onResume()
        CountdownHub.register(this)
    }

    /**
     * The send tip listener is attached only for email or phone accounts. It hands navigation to
     * the host with "email" or "mobile" and sends no code from this screen.
     */
    override fun initListeners() {
        super.initListeners()
        requireView().findViewById<RadiusButton>(R.id.verify).setOnClickListener {
            verify()
        }
        // The listener receives the current code and a completion flag. Only the code is kept.
        requireView().findViewById<VerificationView>(R.id.verificationView).setListener { code, complete ->
            updateVerificode(code)
            onVerificationChanged(complete)
        }
        accountType(account)?.let { type ->
            when(type) {
                "EMAIL" -> {
                    requireView().findViewById<TextView>(R.id.sendTips).setOnClickListener {
                        navigator.replace("email")
                    }
                }
                "PHONE" -> {
                    requireView().findViewById<TextView>(R.id.sendTips).setOnClickListener {
                        navigator.replace("mobile")
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun initViews() {
        super.initViews()
        showAccountTips()
    }

    // The completion state of the code input is not used here.
    fun onVerificationChanged(complete: Boolean) {

    }

    /**
     * The key picks which field of the session's user data is replaced, and value becomes its new
     * content. The host is then asked to close this screen.
     */
    override fun onAccountSaved(
        key: String,
        value: String,
        verifyCode: String
    ) {
        val userData = buildUserData(value, key)
        UserSession.instance.update(userData)
        // Stores this fragment's own account and verificode fields, not the value and verifyCode
        // arguments passed in.
        UserSession.instance.setCredentials(account, verificode)
        navigator.close()
    }

    /**
     * The presenter is built with this fragment as its AccountUpdateView.
     */
    override fun createPresenter(): AccountUpdatePresenterImpl {
        return AccountUpdatePresenterImpl(this)
    }

    /**
     * Example: a tick with seconds 42 and tag "setting_email" on an email account puts 42 into the
     * resend text and disables the tip until onCountdownFinished.
     */
    @SuppressLint("SetTextI18n")
    override fun onCountdownTick(seconds: Long, tag: String) {
        accountType(account)?.let { type ->
            when(type) {
                "EMAIL" -> {
                    if (tag == "setting_email") {
                        requireView().findViewById<TextView>(R.id.sendTips).text = "重新发送 ${seconds} s"
                        requireView().findViewById<TextView>(R.id.sendTips).isEnabled = false
                    }
                }
                "PHONE" -> {
                    if (tag == "setting_mobile") {
                        requireView().findViewById<TextView>(R.id.sendTips).text = "重新发送 ${seconds} s"
                        requireView().findViewById<TextView>(R.id.sendTips).isEnabled = false
                    }
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.accountTips).text = "账户类型未知"
                    requireView().findViewById<VerificationView>(R.id.verificationView).isEnabled = false
                    requireView().findViewById<RadiusButton>(R.id.verify).isEnabled = false
                }
            }
        }
    }

    private fun buildUserData(value: String, type: String): UserData {
        val originalData = UserSession.instance.toUserData()
        return when (type) {
            "mobile" -> {
                // Arguments are positional, so their order must match the UserData constructor.
                // Here value sits in the mobile slot.
                UserData(
                    originalData.id,
                    originalData.username,
                    originalData.fullname,
                    originalData.email,
                    value,
                    originalData.birthdate,
                    originalData.gender,
                    originalData.about_me,
                    originalData.motion,
                    originalData.location,
                    originalData.avatar,
                    originalData.active,
                    originalData.is_followed,
                    originalData.user_posts_num,
                    originalData.user_followers_num,
                    originalData.user_followings_num,
                    originalData.user_tags_num,
                )
            }
            "email" -> {
                // The same copy, with value in the email slot and the old mobile kept.
                UserData(
                    originalData.id,
                    originalData.username,
                    originalData.fullname,
                    value,
                    originalData.mobile,
                    originalData.birthdate,
                    originalData.gender,
                    originalData.about_me,
                    originalData.motion,
                    originalData.location,
                    originalData.avatar,
                    originalData.active,
                    originalData.is_followed,
                    originalData.user_posts_num,
                    originalData.user_followers_num,
                    originalData.user_followings_num,
                    originalData.user_tags_num,
                )
            }
            else -> { originalData }
        }
    }
}
