/*
 * Collects a phone number, validates it locally and asks the presenter for a code with the PHONE
 * type. On success the host switches to the verify page, which starts the mobile timer. Messages
 * from the presenter and from validation appear as dialogs over the activity. While registered
 * with CountdownHub, the fragment reacts only to the mobile tag: it disables the send button and
 * shows the seconds left until the finish event restores the button.
 */
package com.eltanor.beastush.ui.login

import android.annotation.SuppressLint
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseMvpAppFragment
import com.eltanor.beastush.util.AccountValidator
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.data.session.countdown.CodeCountdownListener
import com.eltanor.beastush.data.session.countdown.CountdownHub
import com.eltanor.beastush.ui.login.contract.VerifyCodePresenter
import com.eltanor.beastush.ui.login.contract.VerifyCodeView
import com.eltanor.beastush.ui.login.presenter.VerifyCodePresenterImpl

import kotlinx.android.synthetic.main.fragment_login_mobile.*

class LoginMobileFragment ()
    :BaseMvpAppFragment<VerifyCodePresenter>(), VerifyCodeView, CodeCountdownListener {
    // Cast on each access, so a host that is not a LoginNavigator fails with ClassCastException.
    val host get() = requireActivity() as LoginNavigator
    override fun createPresenter(): VerifyCodePresenterImpl {
        return VerifyCodePresenterImpl(this);
    }

    override fun showSendMessage(msg: String) {
        // The cast needs the fragment to be attached, because getActivity returns null otherwise.
        DialogUtil.showInfo(getActivity() as FragmentActivity, msg)
    }

    override fun sendError(msg: String) {
        DialogUtil.showInfo(getActivity() as FragmentActivity, msg)
    }

    override fun onCodeSent(msg: String) {
        // phoneNumber is the value captured at the latest submit, not the current field text.
        host.replace("verify", phoneNumber)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login_mobile;
    }

    override fun onDestroy() {
        super.onDestroy()
        CountdownHub.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        CountdownHub.register(this)
    }

    override fun initViews() {
        super.initViews()

        // Lets the user move to the email page, which tracks its own countdown.
        email.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                host.replace("email");
            }
        })

        verify.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                submitPhone()
            }
        })
    }

    private var phoneNumber:String = ""
    private fun submitPhone() {
        phoneNumber = phone.text.toString()
        // err makes the checks short-circuit, so each tap shows at most one dialog.
        var err = false;

        if (phoneNumber.isEmpty()) {
            DialogUtil.showInfo(getActivity() as FragmentActivity, "手机不能为空");
            err = true;
        }

        if (!err && !AccountValidator.isPhone(phoneNumber)) {
            DialogUtil.showInfo(getActivity() as FragmentActivity, "手机号码无效");
            err = true;
        }

        if (!err) {
            // Reached only with a non-empty number that passes isPhone.
            presenter.getVerifyCode(phoneNumber, "PHONE")
        }
    }

    // The end of the mobile countdown re-enables the button and resets its label.
    override fun onCountdownFinished(tag: String) {
        if ("mobile" == tag) {
            verify.text = "发送验证码"
            verify.isEnabled = true
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCountdownTick(count: Long, tag: String) {

        // The count arrives in whole seconds from the activity's timer, so 45 shows as 已经发送 45 s.
        if ("mobile" == tag) {
            verify.text = "已经发送 $count s"
            verify.isEnabled = false
        }
    }
}
