/*
 * Holds fragments and their tab titles in two parallel lists. addFragment keeps both lists the
 * same length, so getItem and getPageTitle use the same index.
 */
package org.elmelix.ims.feature.shared.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter

class ViewPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    private val fragmentList = ArrayList<Fragment?>()
    private val fragmentNameList = ArrayList<String>()

    override fun getItem(position: Int): Fragment? = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    override fun getPageTitle(position: Int): String = fragmentNameList[position]

    fun addFragment(fragment: Fragment?, name: String) {
        fragmentList.add(fragment)
        fragmentNameList.add(name)
    }

    /**
     * POSITION_NONE tells ViewPager that every page may have moved, so notifyDataSetChanged makes
     * it query all items again.
     */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

}
