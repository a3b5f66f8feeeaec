package com.selretro.fagong.bean

/**
 * One income record of the share centre.
 */
class IncomeListBean {
    var type: String? = null
    var price: String? = null
    var createTime: String? = null
}
