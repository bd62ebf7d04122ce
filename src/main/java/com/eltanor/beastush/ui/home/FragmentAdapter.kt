/*
 * Holds the pages of a view pager as two parallel lists, fragments and titles, which addPage fills
 * together so one position indexes both. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page
 * on screen reaches the resumed state.
 */
package com.eltanor.beastush.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.eltanor.mvp.base.BaseFragment

class FragmentAdapter (fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var fragments:MutableList<BaseFragment> = mutableListOf()
    private var titles:MutableList<String> = mutableListOf()

    /**
     * Both lists grow in step, so fragments[i] stays paired with titles[i].
     */
    fun addPage(fragment: BaseFragment, title:String) {
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
