/*
 * Tab model for the FlycoTabLayout CustomTabEntity interface, returning the title and the two icon
 * resource ids that it holds.
 */
package com.selretro.fagong.base

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntity : CustomTabEntity {
    var title: String
    var selectedIcon: Int = 0
    var unSelectedIcon: Int = 0

    constructor(title: String, selectedIcon: Int, unSelectedIcon: Int) {
        this.title = title
        this.selectedIcon = selectedIcon
        this.unSelectedIcon = unSelectedIcon
    }

    /**
     * Icons stay 0 here, and 0 is never a valid Android resource id.
     */
    constructor(title: String) {
        this.title = title
    }

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }
}
