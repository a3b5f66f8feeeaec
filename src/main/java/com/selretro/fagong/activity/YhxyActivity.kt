/*
 * Shows a user agreement, fetched through MainModel, in a WebView. bindEvent wires the back button
 * and title, then initData starts getAgreement. getAgreement raises a loading indicator and
 * cancels it in both callback branches, so it is cleared whether or not the request succeeds. On
 * success the content is wrapped by Utils.getHtmlData and loaded as HTML; on error the message is
 * shown as a toast.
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

class YhxyActivity : BaseAppActivity() {

    val mMainModel = MainModel()

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.instances.finish()
        }

        findViewById<TextView>(R.id.tvTitle).text = "用户协议"
    }

    override fun initData() {
        getAgreement()
    }

    fun getAgreement() {
        showLoadingProgress("")
        mMainModel.getAgreement(object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                // If data or content is null, toString() on the null gives the text "null", and
                // that is what gets wrapped and displayed.
                findViewById<WebView>(R.id.wvDetail).loadDataWithBaseURL("", Utils.getHtmlData(result.data?.content.toString()), "text/html", "utf-8", null)
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }

        })
    }

    override fun initView(): Int {
        return R.layout.activity_yhxy
    }
}
