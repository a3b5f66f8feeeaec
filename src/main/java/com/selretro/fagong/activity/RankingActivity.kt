/*
 * Shows three fragment pages in a ViewPager under a CommonTabLayout, with a back image that
 * finishes through ActivityStackManager. bindEvent builds the fragments and the tab labels, hands
 * the fragments to MainPagerAdapter, and links the two views both ways. Choosing a tab moves the
 * pager, and a page chosen by swiping selects the matching tab.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.base.MainPagerAdapter
import com.selretro.fagong.base.TabEntity
import com.selretro.fagong.fragment.Ranking1Fragment
import com.selretro.fagong.fragment.Ranking2Fragment
import com.selretro.fagong.fragment.Ranking3Fragment
import com.selretro.fagong.manager.ActivityStackManager

class RankingActivity : BaseAppActivity() {

    override fun initView(): Int {
        return R.layout.activity_ranking
    }

    override fun initData() {
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { ActivityStackManager.instances.finish() }
        // The pages here and the tabs in tabEntities must stay in the same order and count,
        // because tab index i is used as page index i and the reverse.
        var fragments = mutableListOf<Fragment>()
        fragments.add(Ranking1Fragment.newInstance("all"))
        fragments.add(Ranking2Fragment.newInstance("0"))
        fragments.add(Ranking3Fragment.newInstance("1"))
        var tabEntities = arrayListOf<CustomTabEntity>()
        tabEntities.add(TabEntity("综合榜"))
        tabEntities.add(TabEntity("收入榜"))
        tabEntities.add(TabEntity("好评榜"))
        val adapter = MainPagerAdapter(supportFragmentManager, fragments)
        findViewById<ViewPager>(R.id.mViewPager).adapter = adapter
        // A limit equal to the page count keeps every page alive once it is created, so switching
        // tabs does not rebuild them. With three pages, the two pages not shown are kept.
        findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = fragments.size
        findViewById<CommonTabLayout>(R.id.mTabLayout).setTabData(tabEntities)

        // A tap on tab i moves the pager to page i. onTabReselect does nothing, so tapping the
        // current tab has no effect.
        findViewById<CommonTabLayout>(R.id.mTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                findViewById<ViewPager>(R.id.mViewPager).currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }

        })

        // Only onPageSelected is used, so the tab follows once a page is chosen and does not
        // change during a drag.
        findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                findViewById<CommonTabLayout>(R.id.mTabLayout).currentTab = position
            }

        })
    }

}
