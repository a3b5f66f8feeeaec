package com.selretro.fagong.bean

/**
 * A course the lawyer has bought.
 */
class KeChengBean {
    var id: String? = null
    var name: String? = null
    var url: String? = null
    var lawyerName: String? = null
    var cnt: String? = null
}
