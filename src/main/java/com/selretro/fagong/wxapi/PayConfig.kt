/*
 * Holds WeChat payment credentials as fixed values on a singleton object.
 */
package com.selretro.fagong.wxapi

object PayConfig {
    //微信支付
    val wxAppId = "YOUR_WX_APP_ID"
    val wxAppSecret = ""
}
