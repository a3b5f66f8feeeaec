package com.selretro.fagong.bean

/**
 * A member of the lawyer's team (fans).
 */
class TeamBean {
    var name: String? = null
    var phone: String? = null
    var avatar: String? = null
    var type: String? = null
    var createTime: String? = null
}
