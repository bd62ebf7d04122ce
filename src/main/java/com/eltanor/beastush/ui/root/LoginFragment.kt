package com.eltanor.beastush.ui.root

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseAppFragment
import com.eltanor.beastush.session.UserSession
import com.eltanor.beastush.ui.web.WebActivity
import com.eltanor.beastush.util.IconDrawables
import kotlinx.android.synthetic.main.fragment_login.*

class LoginFragment() : BaseAppFragment() {
    // The host activity, read when needed, so the system can re-create this fragment. The JVM
    // name keeps its getter apart from Fragment.getContext().
    @get:JvmName("hostContext") private val context: Context get() = requireContext()
    override fun initListeners() {
        super.initListeners()
        btn_login.setOnClickListener {
            // The login flow is handed to UserSession with the host activity as context.
            UserSession.instance.attachContext(context)
        }
        helper.setOnClickListener{
            // The help page opens in WebActivity, with its address and title passed under "url"
            // and "title". It starts from the host activity, not the fragment.
            val intent = Intent(context, WebActivity::class.java)
            val bundle = Bundle()
            bundle.putString("url", "http://helpdesk.example/requests")
            bundle.putString("title", "客服咨询")
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews() {
        super.initViews()
        helper.setCompoundDrawablesWithIntrinsicBounds(IconDrawables.feedbackXs, null, null, null)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

}
