package com.selretro.fagong.bean

class BannerBean {
    var image: String? = null
}
