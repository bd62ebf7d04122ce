/*
 * The search screen reads a KEYWORDS_TYPE extra from its intent to pick the input hint and the
 * keyword list shown first. Pressing send swaps in a results fragment. initViews runs setup in
 * order: status-bar padding, icons, then the type-specific hint and KeywordsFragment.
 * KeywordsFragment calls back through fillSearchBox, which puts a tapped keyword in the input box,
 * and the user still presses send to search. Each fragment replaces the previous one in
 * R.id.fragment, so only one list shows at a time.
 */
package com.eltanor.beastush.ui.search

import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseAppActivity
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.util.ScreenUtil
import com.eltanor.ui.radius.RadiusTextView

class SearchActivity() : BaseAppActivity() , SearchMessageListener{

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    /**
     * Reads the current input text, and an empty box shows an info dialog instead of searching.
     * Whitespace-only text passes the length check. RECIPE and ARTICLE keep their type and any
     * other value searches as POST. For example, type "FOO" with text "gin" gives
     * SearchPostFragment("POST", "gin").
     */
    private fun searchByType(keywordType:String){
        val  inputer = findViewById<EditText>(R.id.search_inputer)
        val keyword = inputer.text.toString()
        if (keyword.length>0)
            when(keywordType){
            "RECIPE"->{
                replaceFragment(SearchPostFragment("RECIPE",keyword))
            }
            "ARTICLE"->{
                replaceFragment(SearchPostFragment("ARTICLE",keyword))
            }
            else ->{
                replaceFragment(SearchPostFragment("POST",keyword))
            }

        }else{
            DialogUtil.showInfo(this,"请输入搜索内容")
        }
    }

    private fun initSearchType(){
        val bundle = this@SearchActivity.intent.extras
        bundle?.let {
            // Calling toString() on a missing extra yields the text "null", which passes the
            // length check and reaches the else branch.
            val keywordType = it.get("KEYWORDS_TYPE").toString()
            if(keywordType.length>0){
                // RECIPE shows SEARCH keywords. ARTICLE and any other type show TWEET keywords,
                // and each of the three sets its own hint.
                when(keywordType){
                    "RECIPE"->{
                        val  inputer = findViewById<EditText>(R.id.search_inputer)
                        inputer.setHint("酒单 鸡尾酒配方")
                        replaceFragment(KeywordsFragment("SEARCH"))
                    }
                    "ARTICLE"->{
                        val  inputer = findViewById<EditText>(R.id.search_inputer)
                        inputer.setHint("热门内容")
                        replaceFragment(KeywordsFragment("TWEET"))
                    }
                    else ->{
                        val  inputer = findViewById<EditText>(R.id.search_inputer)
                        inputer.setHint("大家正在搜")
                        replaceFragment(KeywordsFragment("TWEET"))
                    }
                }
            }
        }
    }
    private fun loadIcons(){
        val back = IconDrawables.back
        val backButton  = findViewById<ImageButton>(R.id.back)
        backButton.setImageDrawable(back)

        val search = IconDrawables.searchPrimary

        val sendButton = findViewById<RadiusTextView>(R.id.send)
        // setCompoundDrawables uses the drawable's existing bounds, so searchPrimary needs bounds
        // already set to appear.
        sendButton.setCompoundDrawables(search,null,null,null)

    }

    private  fun adjustStatusBarPadding(){
        val topLayout = findViewById<RelativeLayout>(R.id.top_layout)
        val topLayoutParams = topLayout.layoutParams
        val paddingBottom = ScreenUtil.dp2px(16f)
        val statusHeight = ScreenUtil.getStatusBarHeight(this@SearchActivity)
        // Grows the bar by the status bar height and pads its top by the same amount, so content
        // sits below the status bar. For example, a 24px status bar on a 56px bar gives an 80px
        // height with 24px top padding. Reassigning layoutParams makes the view lay out again.
        topLayoutParams.height +=  statusHeight
        findViewById<RelativeLayout>(R.id.top_layout).layoutParams = topLayoutParams
        findViewById<RelativeLayout>(R.id.top_layout).setPadding(0, statusHeight, 0, paddingBottom)

        // Available from API 23, this flag draws dark status bar icons for a light background.
        // Assigning systemUiVisibility replaces any flags set before.
        if (Build.VERSION.SDK_INT >= 23) {
            val decorView: View = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
    override fun fillSearchBox(keyword: String) {
        // Focusability is turned back on before requestFocus, which has no effect on a
        // non-focusable view. The cursor lands at the end of the inserted keyword.
        findViewById<EditText>(R.id.search_inputer).setFocusable(true)
        findViewById<EditText>(R.id.search_inputer).setFocusableInTouchMode(true)
        findViewById<EditText>(R.id.search_inputer).setText(keyword)
        findViewById<EditText>(R.id.search_inputer).setSelection(keyword.length)
        findViewById<EditText>(R.id.search_inputer).requestFocus()

    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageButton>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<RadiusTextView>(R.id.send).setOnClickListener {
            // The type is read from the intent again on each click. A null extras bundle makes the
            // button do nothing.
            val bundle = this@SearchActivity.intent.extras
            bundle?.let {
                val keywordType = it.get("KEYWORDS_TYPE").toString()
                if(keywordType.length>0){
                    searchByType(keywordType)
                }
            }

        }
    }

    override fun initViews() {
        super.initViews()
        adjustStatusBarPadding()
        loadIcons()
        initSearchType()
    }

    private fun replaceFragment(fragment:Fragment){
        // The transaction is committed without addToBackStack, so pressing back leaves the
        // activity rather than restoring the keyword list. commit() also runs the replacement
        // later, not at once.
        val fragmentTransaction: FragmentTransaction =  supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fragment, fragment)
        fragmentTransaction.commit()
    }
}
