package com.selretro.fagong.bean

/**
 * A course in the course list.
 */
class GoodsBean {
    var id: String? = null
    var name: String? = null
    var image: String? = null
    var cnt: String? = null
}
