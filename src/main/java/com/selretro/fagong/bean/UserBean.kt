/*
 * Holds one user's profile and account fields as mutable properties with no logic of its own.
 * Every field, flags and counts included, is a nullable String that starts as null, so callers
 * must null-check and parse each value themselves.
 */
package com.selretro.fagong.bean

class UserBean {
    var id: String? = null
    var name: String? = null
    var nickName: String? = null
    var phone: String? = null
    var qrcode: String? = null
    var certificationFlag: String? = null
    var papersAddress: String? = null
    var papersCode: String? = null
    var papersTime: String? = null
    var papersTimes: String? = null
    var attestationFlag: String? = null
    var attestationStatus: String? = null
    var workFlag: String? = null
    var workUnit: String? = null
    var workCity: String? = null
    var price: String? = null
    var cnt: String? = null
    var cooperateAttestationFlag: String? = null
    var payRate: String? = null
    var isMature: String? = null
    var evaluate: String? = null
    var fields: String? = null
    var isShow: String? = null
    var code: String? = null
    var content: String? = null
    var type: String? = null
    var avatar: String? = null

    /**
     * Credentials are stored like any other field here, as plain nullable strings.
     */
    var password: String? = null
    var safePassword: String? = null
}
