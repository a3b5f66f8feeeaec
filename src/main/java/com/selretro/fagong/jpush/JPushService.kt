/*
 * Adds nothing to JCommonService; it only gives the app its own subclass.
 */
package com.selretro.fagong.jpush

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService()
