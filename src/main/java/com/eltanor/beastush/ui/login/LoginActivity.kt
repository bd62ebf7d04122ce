/*
 * Hosts the login flow in one container view and switches among four fragment instances that are
 * created with the activity and reused for its lifetime. Child fragments call replace or add
 * through LoginNavigator with a tag. For the verify tag the activity first checks the account,
 * stores it on the verify fragment and starts the matching 60-second timer. Each timer pushes the
 * seconds left, and its finish, to CountdownHub under the tag email or mobile, and the fragments
 * listen for these. Startup runs initViews, then initData, which sets the close icon and adds the
 * index page.
 */
package com.eltanor.beastush.ui.login

import android.os.CountDownTimer
import android.view.View

import androidx.fragment.app.Fragment

import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseMvpAppActivity
import com.eltanor.beastush.util.AccountValidator
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.data.session.countdown.CountdownHub
import com.eltanor.beastush.ui.login.contract.LoginPresenterBase
import com.eltanor.beastush.ui.login.contract.LoginViewBase
import com.eltanor.beastush.ui.login.presenter.LoginPresenterBaseImpl
import com.eltanor.mvp.util.ToastHelper

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseMvpAppActivity<LoginPresenterBase>(), LoginViewBase, LoginNavigator {

    private val indexFragment = LoginIndexFragment();
    private val mobileFragment = LoginMobileFragment();
    private val emailFragment = LoginEmailFragment();
    private val verifyFragment = LoginVerifyFragment();

    override fun replace(fragmentTag:String, account:String) {

        // Tags other than the four listed fall through and change nothing.
        when(fragmentTag) {
            "index" -> {
                replaceFragment(indexFragment);
            }
            "mobile" -> {
                replaceFragment(mobileFragment);
            }

            "email" -> {
                replaceFragment(emailFragment);
            }

            "verify" -> {
                // Email is tested before phone, so an account that passes both checks starts the
                // email timer. An account that passes neither leaves the current page in place and
                // only shows a toast.
                if (AccountValidator.isEmail(account)) {
                    verifyFragment.account = account;
                    emailTimer.start();
                    replaceFragment(verifyFragment)
                } else if (AccountValidator.isPhone(account)) {
                    verifyFragment.account = account;
                    mobileTimer.start();
                    replaceFragment(verifyFragment)
                } else {
                    ToastHelper.showToast(this, "无效账户")
                }
            }
        }
    }

    override fun add(fragmentTag: String, account: String) {
        when(fragmentTag) {
            "index" -> {
                addFragment(indexFragment);
            }
            "mobile" -> {
                addFragment(mobileFragment);
            }

            "email" -> {
                addFragment(emailFragment);
            }

            "verify" -> {
                if (AccountValidator.isEmail(account)) {
                    verifyFragment.account = account;
                    emailTimer.start();
                    replaceFragment(verifyFragment)
                } else if (AccountValidator.isPhone(account)) {
                    verifyFragment.account = account;
                    mobileTimer.start();
                    replaceFragment(verifyFragment)
                } else {
                    ToastHelper.showToast(this, "无效账户")
                }
            }
        }
    }

    // add stacks the fragment over whatever the container already shows, while replace removes
    // that content first. Both commit asynchronously.
    private fun addFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()

        transaction.add(R.id.ctn, fragment)

        transaction.commit()
    }
    private fun replaceFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()

        transaction.replace(R.id.ctn, fragment)

        transaction.commit()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun createPresenter(): LoginPresenterBaseImpl {
        return LoginPresenterBaseImpl(this);
    }

    override fun initViews() {
        super.initViews()
        close.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                close();
            }
        })
    }

    override fun initData() {
        super.initData()
        showCloseIcon();
        showIndex();
    }

    // Both timers are created with the activity: 60000 ms in total, ticking every 1000 ms.
    private val emailTimer = EmailCountdown(1000 * 60, 1000)
    private val mobileTimer = MobileCountdown(1000 * 60, 1000);

    // Uses add rather than replace because the container is empty on first show. The account
    // argument has no effect for this tag.
    private fun showIndex() {
        add("index", "")
    }

    private fun showCloseIcon() {
        close.setImageDrawable(IconDrawables.close)
    }

    override fun close() {
        finish();
    }

    // close goes through finish, so both ways of leaving apply the POP transition.
    override fun finish() {
        super.finish()
        applyTransition("POP")
    }

    internal class MobileCountdown(millisInFuture:Long, countDownInterval:Long):CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            CountdownHub.notifyFinished("mobile")
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the seconds, so 59500 ms left gives 59. The first tick comes
            // just under 60000 ms, so the shown count starts at 59, not 60.
            CountdownHub.notifyTick(millisUntilFinished / 1000, "mobile")
        }
    }

    internal class EmailCountdown(millisInFuture:Long, countDownInterval:Long):CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            CountdownHub.notifyFinished("email")
        }

        override fun onTick(millisUntilFinished: Long) {
            CountdownHub.notifyTick(millisUntilFinished / 1000, "email")
        }
    }
}
