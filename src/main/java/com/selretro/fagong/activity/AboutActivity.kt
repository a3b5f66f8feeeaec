/*
 * Shows an "about us" page. initData calls getWe, which fetches the content through MainModel and
 * renders it in a WebView, while bindEvent sets the title and wires the return icon.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.calronix.baselib.utils.Utils
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel

class AboutActivity:BaseAppActivity() {
    val mMainModel = MainModel()
    override fun initData() {
        getWe()
    }

    override fun initView(): Int {
        return R.layout.activity_about
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.getInstances().finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "关于我们"
    }

    fun getWe() {
        // The loading dialog opened here is closed first in both callbacks, before any view work
        // or toast.
        showLoadingProgress("")
        mMainModel.getWe(object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                // The raw content is wrapped by Utils.getHtmlData before loading, and the WebView
                // receives it as text/html in utf-8 with no history URL.
                val html: String = Utils.getHtmlData(result.data?.content.toString())
                findViewById<WebView>(R.id.wvDetail).loadDataWithBaseURL("", html,"text/html", "utf-8",null)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }
}
