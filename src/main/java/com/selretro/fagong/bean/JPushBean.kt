package com.selretro.fagong.bean

/**
 * The JSON of a JPush custom message: type selects the action, orderCode names the order.
 */
class JPushBean {
    var type: String? = null
    var orderCode: String? = null
}
