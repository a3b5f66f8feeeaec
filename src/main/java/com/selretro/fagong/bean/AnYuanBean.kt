package com.selretro.fagong.bean

/**
 * A consultation case (案源). Every field is a nullable String, so a key missing from the JSON
 * leaves its field null.
 */
class AnYuanBean {
    var id: String? = null
    var orderCode: String? = null
    var caseType: String? = null
    var content: String? = null
    var province: String? = null
    var city: String? = null
    /**
     * The amount shown on the case lists and sent on as the order price.
     */
    var money: String? = null
    var price: String? = null
    var createTime: String? = null
    /**
     * "1" marks the case type that the lists show differently.
     */
    var type: String? = null
    var status: String? = null
    var identity: String? = null
}
