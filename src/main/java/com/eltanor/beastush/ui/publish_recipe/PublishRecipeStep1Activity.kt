/*
 * First step of publishing a recipe: it stretches the top bar under the status bar and sets the
 * title and next-button labels. On next, it sends the entered title to PublishRecipeStep2Activity
 * as the "postTitle" extra. It then finishes, so going back from step two skips this screen. An
 * empty title shows an info dialog instead and stays here.
 */
package com.eltanor.beastush.ui.publish_recipe

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseAppActivity
import com.eltanor.beastush.util.DialogUtil
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.util.ScreenUtil
import com.eltanor.ui.radius.RadiusTextView

class PublishRecipeStep1Activity : BaseAppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_step_one
    }

    override fun initViews() {
        super.initViews()

        val topLayout = findViewById<RelativeLayout>(R.id.top_layout)
        val topLayoutParams = topLayout.layoutParams
        val layoutPaddingBottom = ScreenUtil.dp2px(16f)
        val statusBarHeight = ScreenUtil.getStatusBarHeight(this)
        // Grows the bar by the status bar height and pads its top by the same amount, so the
        // content keeps its height below the status bar. For example, a 56px bar with a 24px
        // status bar becomes 80px with 24px top padding.
        topLayoutParams.height += statusBarHeight
        topLayout.setLayoutParams(topLayoutParams)
        // setPadding replaces any padding from the layout: left and right become 0 and the bottom
        // becomes 16dp.
        findViewById<RelativeLayout>(R.id.top_layout).setPadding(0, statusBarHeight, 0, layoutPaddingBottom)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // The flag exists only from API 23. This assignment replaces every other system UI
            // flag on the decor view with just the light-status-bar one.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        findViewById<ImageButton>(R.id.back).setImageDrawable(IconDrawables.back)

        val fragmentTitle = findViewById<TextView>(R.id.fragment_title)
        fragmentTitle.setText("编辑酒单")

        val nextButton = findViewById<RadiusTextView>(R.id.next)
        nextButton.setText("下一步")
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageButton>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<RadiusTextView>(R.id.next).setOnClickListener {
            val recipeTitleEd = findViewById<EditText>(R.id.recipe_title)
            val recipeTitle = recipeTitleEd.text.toString()
            // Only a zero-length title is rejected; a title of spaces still goes through.
            if (recipeTitle.length > 0) {
                val intent = Intent(this, PublishRecipeStep2Activity::class.java)
                val bundle = Bundle()
                bundle.putString("postTitle", recipeTitle)
                intent.putExtras(bundle)
                startActivity(intent)
                // Removes this step from the back stack once step two has been started.
                finish()
            } else {
                DialogUtil.showInfo(this, "请输入酒单标题")
            }

        }
    }

}
