/*
 * Shows a privacy policy, fetched through MainModel's getConceal, in a WebView. initData triggers
 * the request after bindEvent has set the back button and title. The loading indicator is
 * cancelled in both success and error callbacks. The returned content is wrapped by
 * Utils.getHtmlData before loading, and a failure message is shown as a toast instead.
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

class YszcActivity : BaseAppActivity() {

    val mMainModel = MainModel()

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.instances.finish()
        }

        findViewById<TextView>(R.id.tvTitle).text = "隐私政策"
    }

    override fun initData() {
        getConceal()
    }

    fun getConceal() {
        showLoadingProgress("")
        mMainModel.getConceal(object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                // A null data or content reaches getHtmlData as the string "null", because
                // toString() is called on the nullable value.
                findViewById<WebView>(R.id.wvDetail).loadDataWithBaseURL("", Utils.getHtmlData(result.data?.content.toString()), "text/html", "utf-8", null)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    override fun initView(): Int {
        return R.layout.activity_yszc
    }
}
