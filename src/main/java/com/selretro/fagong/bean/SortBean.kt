package com.selretro.fagong.bean

/**
 * A course category.
 */
class SortBean {
    var id: String? = null
    var name: String? = null
}
