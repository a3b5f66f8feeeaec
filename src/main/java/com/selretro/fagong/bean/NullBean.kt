package com.selretro.fagong.bean

/**
 * Catch-all response data: each endpoint typed on NullBean fills only its own fields, the rest
 * stay null.
 */
class NullBean {
    var id: String? = null
    var name: String? = null
    var content: String? = null
    /**
     * URL of an uploaded file.
     */
    var avatar: String? = null
    var lawyerFlag: String? = null
    var lawyerPrice: String? = null
    var lawyerContent: String? = null
    var phone: String? = null
    var total: String? = null
    var today: String? = null
    var yesterday: String? = null
    var orderCode: String? = null
    var typeName: String? = null
    var status: String? = null

    /**
     * Client-side selection state of a field item; not part of the JSON.
     */
    var select: Boolean = false
}
