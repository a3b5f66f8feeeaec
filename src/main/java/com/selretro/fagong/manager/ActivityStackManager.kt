/*
 * Keeps a stack of activities that callers add and remove, and finishes them one at a time, by
 * class, all but one class, or all at once; appExit then kills the process. The single shared
 * instance comes from the companion object.
 */
package com.selretro.fagong.manager

import android.app.Activity

import java.util.Stack

class ActivityStackManager private constructor() {
    private val activityStack = Stack<Activity>()

    fun add(activity: Activity) {
        activityStack.add(activity)
    }

    fun remove(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * top and finish() throw NoSuchElementException when the stack is empty.
     */
    fun top(): Activity {
        return activityStack.lastElement()
    }

    fun finish() {
        finish(activityStack.lastElement())
    }

    fun finish(activity: Activity?) {
        activity?.let {
            // An activity that is already finishing stays in the stack until remove is called for
            // it.
            if (!it.isFinishing) {
                activityStack.remove(activity)
                activity.finish()
            }
        }

    }

    //结束非指定Activity以外的所有Activity
    fun finishOther(cls: Class<*>) {
        // 遍历副本，finish 会从栈中移除元素
        for (activity in activityStack.toList()) {
            if (activity.javaClass != cls) {
                finish(activity)
            }
        }
    }

    /**
     * 结束栈中第一个指定类的Activity
     */
    fun finish(cls: Class<*>) {
        // The loop iterates oldest first, so the earliest matching activity is finished. The break
        // is required because finish removes an element from the stack during the iteration.
        for (activity in activityStack) {
            if (activity.javaClass == cls) {
                finish(activity)
                break
            }
        }

    }

    //结束所有Activity
    fun finishAll() {
        for (i in activityStack.indices) {
            val activity = activityStack[i]
            // Activity.finish is called directly here, not finish(activity), so nothing is removed
            // during the loop; clear runs once afterwards.
            if (activity != null && !activity.isFinishing) {
                activity.finish()
            }
        }
        activityStack.clear()
    }


    //结束当前应用程序
    fun appExit() {
        try {
            finishAll()
            android.os.Process.killProcess(android.os.Process.myPid())
            System.exit(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun getActivity(cls: Class<*>): Activity? {
        for (activity in activityStack) {
            if (activity.javaClass == cls) {
                return activity
            }
        }
        return null
    }


    companion object {
        @JvmField val instances = ActivityStackManager()
        fun getInstances(): ActivityStackManager = instances
    }
}
