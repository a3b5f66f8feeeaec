package com.selretro.fagong.bean

class NoticeBean {
    var title: String? = null
    var remark: String? = null
}
