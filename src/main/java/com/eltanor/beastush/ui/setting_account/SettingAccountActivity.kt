/*
 * Hosts the account-setting flow in one container, showing an email entry, mobile entry or code
 * verification screen. The first screen comes from an intent extra. After that, the entry
 * fragments call back through LoginNavigator once a code has been sent, and the activity hands the
 * account to the shared verify fragment and starts a 60-second timer. Each timer reports through
 * CountdownHub under its own key, and the entry fragments listen for that key to lock their send
 * button.
 */
package com.eltanor.beastush.ui.setting_account

import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import com.eltanor.beastush.R
import com.eltanor.beastush.data.session.countdown.CountdownHub
import com.eltanor.beastush.base.BaseAppActivity
import com.eltanor.beastush.util.AccountValidator
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.ui.login.LoginNavigator
import com.eltanor.mvp.util.ToastHelper
import kotlinx.android.synthetic.main.activity_setting_account.*

class SettingAccountActivity : BaseAppActivity(), LoginNavigator {

    // Each fragment is created once and kept for the life of the activity, so returning to a
    // screen reuses the same object and any state it holds.
    private val mobileFragment = SettingMobileFragment()
    private val emailFragment = SettingEmailFragment()
    private val verifyFragment = SettingVerifyFragment()

    override fun getLayoutId(): Int {
        return R.layout.activity_setting_account
    }

    // Each timer runs for 60,000 ms and ticks every 1,000 ms. There is one object per channel, so
    // every send on that channel calls start() on the same timer.
    private val emailTimer = EmailCountdownTimer(60000, 1000)
    private val mobileTimer = MobileCountdownTimer(60000, 1000)

    override fun initListeners() {
        super.initListeners()
        close.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        super.initData()
        setCloseIcon()
        loadAccountType()
    }

    private fun loadAccountType() {
        // Without this extra no fragment is shown. The one-argument call leaves account at the
        // navigator's default.
        intent.getStringExtra("account_type")?.let {
            replace(it)
        }
    }

    private fun setCloseIcon() {
        close.setImageDrawable(IconDrawables.close)
    }

    // The transition call runs after super.finish(). Both the close button and close() come
    // through here, so both get it.
    override fun finish() {
        super.finish()
        applyTransition("POP")
    }

    // Fragment tags other than these three are ignored.
    override fun replace(fragmentTag: String, account: String) {
        when (fragmentTag) {
            "email" -> {
                replaceFragment(emailFragment)
            }
            "mobile" -> {
                replaceFragment(mobileFragment)
            }
            "verify" -> {

                // Email is tested before phone, so an account matching both starts the email
                // countdown. An account matching neither shows a toast and leaves the current screen
                // in place.
                if (AccountValidator.isEmail(account)) {
                    // email_verify
                    verifyFragment.updateAccount(account)
                    // The timer runs no matter which fragment is on screen. Its ticks reach only
                    // the listeners registered with CountdownHub at that moment.
                    emailTimer.start()
                    replaceFragment(verifyFragment)

                } else if (AccountValidator.isPhone(account)) {
                    // mobile_verify
                    verifyFragment.updateAccount(account)
                    mobileTimer.start()
                    replaceFragment(verifyFragment)
                } else {
                    ToastHelper.showToast(this, "无效账户")
                }
            }
        }
    }

    // The email and mobile tags are added on top of what the container already holds instead of
    // replacing it. The verify tag goes the same way as replace(), including the toast for an
    // invalid account.
    override fun add(fragmentTag: String, account: String) {
        when (fragmentTag) {
            "email" -> {
                addFragment(emailFragment)
            }
            "mobile" -> {
                addFragment(mobileFragment)
            }
            "verify" -> {
                if (AccountValidator.isEmail(account)) {
                    // email_verify
                    verifyFragment.updateAccount(account)
                    emailTimer.start()
                    replaceFragment(verifyFragment)

                } else if (AccountValidator.isPhone(account)) {
                    // mobile_verify
                    verifyFragment.updateAccount(account)
                    mobileTimer.start()
                    replaceFragment(verifyFragment)
                } else {
                    ToastHelper.showToast(this, "无效账户")
                }
            }
        }
    }

    override fun close() {
        finish()
    }

    // Both helpers target the R.id.fragment container and commit without adding to the back stack,
    // so the system Back action does not step through these screens. commit() applies the change
    // asynchronously.
    private fun addFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fragment, fragment)
        transaction.commit()
    }

    private fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment, fragment)
        transaction.commit()
    }


    // The class is nested rather than inner, so it holds no reference to the activity and reports
    // only through CountdownHub under the key setting_email.
    private class EmailCountdownTimer(
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            CountdownHub.notifyFinished("setting_email")
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates here: 59,400 ms left is reported as 59.
            CountdownHub.notifyTick(millisUntilFinished / 1000, "setting_email")
        }
    }

    // Works like the email timer but uses the key setting_mobile. The mobile fragment reacts to
    // this key and the email fragment ignores it.
    private class MobileCountdownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            CountdownHub.notifyFinished("setting_mobile")
        }

        override fun onTick(millisUntilFinished: Long) {
            CountdownHub.notifyTick(millisUntilFinished / 1000, "setting_mobile")
        }
    }
}
