package com.selretro.fagong.bean

import com.google.gson.annotations.SerializedName

class PayBean{
    var appid: String? = null

    var noncestr: String? = null
    // "package" is a Kotlin keyword, so the JSON key is mapped explicitly
    @SerializedName("package")
    var packageX: String? = null
    var partnerid: String? = null
    var prepayid: String? = null
    var result: String? = null
    var sign: String? = null
    var timestamp: String? = null
    /**
     * Gson matches keys case-sensitively, so ordercode and orderCode bind two distinct JSON keys.
     */
    var ordercode: String? = null
    var orderCode: String? = null
    var tradetype: String? = null
}
