/*
 * Shows the login start page. Its sign-in button asks the host LoginNavigator to switch to the
 * mobile page, and two links each open WebActivity with a url and a title passed as bundle extras.
 */
package com.eltanor.beastush.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseAppFragment
import com.eltanor.beastush.ui.web.WebActivity

import kotlinx.android.synthetic.main.fragment_login_index.*

class LoginIndexFragment (): BaseAppFragment(){
    // Looked up on every click, which requires the fragment to be attached to an activity that is
    // a LoginNavigator.
    val navigator get() = requireActivity() as LoginNavigator

    override fun initViews() {
        super.initViews()
        signin.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                navigator.replace("mobile")
            }
        })

        login_pravicy_protocol.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val context = context;
                // context is null once the fragment is detached, and the click then does nothing.
                if (context !== null) {
                    val intent = Intent(context, WebActivity::class.java);
                    val bundle = Bundle();

                    bundle.putString("url", "http:/site.example/agreements");
                    bundle.putString("title", "用户服务协议")
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        })

        // Same flow as the agreement link, with the privacy page's own url and title.
        login_pravicy.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val context = context;
                if (context !== null) {
                    val intent = Intent(context, WebActivity::class.java);
                    val bundle = Bundle();

                    bundle.putString("url", "http:/site.example/pravicy");
                    bundle.putString("title", "隐私政策")
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        })
    }

    override fun initData() {
        super.initData()
    }

    override fun getLayoutId(): Int {
        return  R.layout.fragment_login_index
    }

    override fun onDestroyView() {
        super.onDestroyView();
    }
}
