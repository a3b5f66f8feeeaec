package com.selretro.fagong.bean

import java.io.Serializable

/**
 * A page of the lawyer's orders.
 */
class OrderBean {
    var list: List<ListBean>? = null

    /**
     * One order; Serializable so it can be passed to the details screen.
     */
    class ListBean : Serializable {
        var id: String? = null
        var orderCode: String? = null
        var type: String? = null
        var money: String? = null
        var evaluate: String? = null
        var payStatus: String? = null
        var createTime: String? = null
    }
}
