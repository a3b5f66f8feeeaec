package com.selretro.fagong.bean

/**
 * Course details. price is numeric: a positive price shows the purchase entries.
 */
class GoodInfoBean {
    var name: String? = null
    var lawyerName: String? = null
    var cnt: String? = null
    var price: Double? = null
    var content: String? = null
    var video: String? = null
    var image: String? = null
}
