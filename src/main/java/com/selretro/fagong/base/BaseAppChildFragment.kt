/*
 * Gives a fragment the same hide-and-show switching as BaseAppChildActivity, but through its
 * childFragmentManager, so the switched fragments live inside this fragment's own view;
 * switchFragment replaces the container's contents instead.
 */
package com.selretro.fagong.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

abstract class BaseAppChildFragment : BaseAppFragment() {
    protected fun toggleFragment(c: Class<out Fragment>) {
        val cName = c.name
        // The tag is the class name, so a second call for the same class finds the hidden instance
        // and shows it again instead of building another.
        var fragment = childFragmentManager.findFragmentByTag(cName)
        val fmanager = childFragmentManager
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
                    ft.add(getContentId(), fragment, cName)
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
        ft.commitAllowingStateLoss()
    }


    protected fun switchFragment(controlFragment: Fragment) {
        val cName = controlFragment.javaClass.name
        // Acts only when no fragment is tagged with this class name. For example,
        // switchFragment(A()) while an A is added does nothing, but switching to B replaces, and
        // so removes, whatever the container holds.
        val fragment = childFragmentManager.findFragmentByTag(cName)
        //如果fragment == null代表当前栈中没有继续执行跳转
        if (fragment == null) {
            val fmanager = childFragmentManager
            val ft = fmanager.beginTransaction()
            ft.replace(getContentId(), controlFragment, cName)
            ft.commitAllowingStateLoss()
        }
    }

    protected abstract fun getContentId():Int
}
