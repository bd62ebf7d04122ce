/*
 * Lets the user pick keywords of one tags type and hands the checked ones back through an event.
 * readIntentExtras reads the type from the "tagsType" extra; initViews adds the list fragment and
 * initListeners wires the send button, both only for a non-empty type, so the extra must be read
 * first. Send takes the fragment's checked keywords, posts them with the type, then finishes.
 */
package com.eltanor.beastush.ui.publish_keywords

import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.eltanor.beastush.R
import com.eltanor.beastush.base.BaseAppActivity
import com.eltanor.beastush.util.IconDrawables
import com.eltanor.beastush.session.event.selection.EventBusHelper
import com.eltanor.ui.radius.RadiusTextView

class PublishKeywordsActivity : BaseAppActivity() {

    private lateinit var keywordsList: PublishKeywordsFragment
    private var tagsType = ""
    private fun addKeywordsFragment() {
        if (tagsType.isNotEmpty()) {
            keywordsList = PublishKeywordsFragment(tagsType)
            addFragment(keywordsList)
        }
    }

    private fun setCloseIcon() {
        findViewById<ImageButton>(R.id.close)
            .setImageDrawable(IconDrawables.close)
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        intent.extras?.let {
            tagsType = it["tagsType"].toString()
        }
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<ImageButton>(R.id.close).setOnClickListener { finish() }
        // keywordsList is lateinit and assigned only for a non-empty type, so this same check
        // keeps the send handler from reading it unassigned.
        if (tagsType.isNotEmpty())
            findViewById<RadiusTextView>(R.id.send).setOnClickListener {
                val keywords = keywordsList.getCheckedKeywords()
                EventBusHelper.postKeywords(keywords, tagsType)
                finish()
            }
    }

    override fun getLayoutId(): Int = R.layout.activity_publish_keywords

    override fun initViews() {
        super.initViews()
        setCloseIcon()
        addKeywordsFragment()
    }

    private fun addFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        // Container view for the keywords list
        transaction.add(R.id.fragment, fragment)
        transaction.commit()
    }
}
