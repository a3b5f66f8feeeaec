/*
 * Lets a host activity keep one fragment per class in a single container and switch between them
 * by hiding the others rather than removing them, so a fragment shown again keeps its state.
 * Subclasses supply the container through getContentId.
 */
package com.selretro.fagong.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

abstract class BaseAppChildActivity : BaseAppActivity() {
    // 切换fragment
    protected fun toggleFragment(c: Class<out Fragment>) {
        val cName = c.name
        var fragment = supportFragmentManager.findFragmentByTag(cName)
        val fmanager = supportFragmentManager
        val ft = fmanager.beginTransaction()
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        if (fragment == null) {
            try {
                fragment = c.newInstance()
            } catch (e: Exception) {
                // 实例化失败时不添加，下面仍隐藏其他fragment
            }
            try {
                if (!fragment!!.isAdded) {
                    ft.add(this.getContentId(), fragment, cName)
                }
            } catch (e: Exception) {
                // 吃掉异常
            }

        }
        val fs = fmanager.fragments
        for (f in fs) {
            if (f != fragment) {
                ft.hide(f)
            }
        }
        if (fragment != null) {
            ft.show(fragment)
        }
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but a switch committed
        // then may be lost on restore.
        ft.commitAllowingStateLoss()
    }

    protected abstract fun getContentId(): Int
}
