package com.selretro.fagong.bean

/**
 * A row of the rankings (排行榜); each list fills the fields it ranks by.
 */
class PhbBean {
    var name: String? = null
    var phone: String? = null
    var evaluate: String? = null
    var cnt: String? = null
    var price: String? = null
    var reward: String? = null
}
