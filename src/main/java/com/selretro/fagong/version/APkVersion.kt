/*
 * Models the version-check reply: a status code, a message and a payload. isSuccess and isForce
 * read code and up_flag, and getVersionMessage turns the content field into display text, or a
 * fixed update prompt when content is empty.
 */
package com.selretro.fagong.version

data class APkVersion(
    var code:String,
    var msg:String,
    var data:DataBean
){
    val isSuccess:Boolean
        get() =  "200" == code
    val isForce:Boolean
        get() = 1 == data.up_flag


    fun getVersionMessage(): String {
            val builder = StringBuilder()
            if (!data.content.isNullOrEmpty()) {
                val list = data.content.split(";")
                for (i in list.indices) {
                    // No newline is added after the last item, so "a;b" becomes "a\nb".
                    if (i == list.size - 1) {
                        builder.append(list[i])
                    } else {
                        builder.append(list[i]).append("\n")
                    }
                }
            } else {
                builder.append("检测到新版本，请立即更新")
            }
            return builder.toString()
    }

    class DataBean{
        var versionName:String = "lvshi.apk"
        var version_code:Int=0
        var version_name:String=""
        var content:String=""
        var res_url:String=""
        var up_flag:Int=2
    }

}
