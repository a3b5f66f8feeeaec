package com.selretro.fagong.bean

/**
 * One withdrawal record; alipay or weixin holds the account used.
 */
class WithdrawLogBean {
    var alipay: String? = null
    var weixin: String? = null
    var price: String? = null
    var status: String? = null
    var createTime: String? = null
}
