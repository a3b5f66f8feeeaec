/*
 * Shows one course, looked up by the "id" intent extra, which initData passes to getGoodInfo. The
 * MainModel success callback fills the lecturer, learner count, price, an HTML description web
 * view and a video player. A price above zero shows the pay text and pay image. Either one opens
 * PayActivity with a CourseDetailsBean under "data", and the image asks for confirmation first. A
 * loading spinner is shown before the request and cancelled in both callbacks, so the screen is
 * never left blocked.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import cn.jzvd.JzvdStd
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.calronix.baselib.utils.Utils
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.bean.CourseDetailsBean
import com.selretro.fagong.bean.GoodInfoBean
import com.selretro.fagong.dialog.MessageDialog
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel

class ClassDetailsActivity : BaseAppActivity(){

    /**
     * Each screen has its own model instance, used only by getGoodInfo.
     */
    val mMainModel = MainModel()

    override fun initView(): Int {
        return R.layout.activity_class_details
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn)
            .setOnClickListener {
                // Closes the screen through the shared activity stack, not by calling finish()
                // directly.
                ActivityStackManager.getInstances().finish()
            }
        findViewById<TextView>(R.id.tvTitle).text = "课程详情"
    }

    override fun initData() {
        // A missing extra becomes an empty string, and the request is still sent with it.
        getGoodInfo(intent.getStringExtra("id") ?: "")
    }

    // 课程详情
    fun getGoodInfo(id: String) {
        // Both onSuccess and onError must cancel this spinner.
        showLoadingProgress("")
        mMainModel.getGoodInfo(id, object : BaseCallback<BaseResponse<GoodInfoBean>>(){
            override fun onSuccess(result: BaseResponse<GoodInfoBean>) {
                cancelLoadingProgress()
                // A null lecturer name leaves only the label prefix.
                findViewById<TextView>(R.id.tvName).text = "著名讲师：${result.data?.lawyerName ?: ""}"
                findViewById<TextView>(R.id.tvPeople).text = "${result.data?.cnt}人学习"
                findViewById<TextView>(R.id.tvPrice).text = "￥${result.data?.price}"
                // The raw content is wrapped by Utils.getHtmlData, then loaded with an empty base
                // URL and no history URL.
                findViewById<WebView>(R.id.wvDetail).loadDataWithBaseURL("", Utils.getHtmlData(result.data?.content.toString()), "text/html", "utf-8", null)
                // Null video URL and title both fall back to empty strings.
                findViewById<JzvdStd>(R.id.jzVideo)
                    .setUp(result.data?.video ?: "", result.data?.name ?: "")
                // A null price counts as 0.0, so only a strictly positive price shows the pay
                // controls. For example, a price of 0.0 or null hides both, while 9.9 shows both.
                if ((result.data?.price ?: 0.0) > 0) {
                    findViewById<TextView>(R.id.tvPay).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivImg).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tvPay).visibility = View.GONE
                    findViewById<ImageView>(R.id.ivImg).visibility = View.GONE
                }
                // The listener is attached on every success, whether the view is visible or gone.
                // The lambda captures this response's data.
                findViewById<TextView>(R.id.tvPay)
                    .setOnClickListener {
                        val bundle = Bundle()
                        // Uses the intent's "id" again rather than the id parameter. The price is
                        // converted to text, and a null price becomes "0".
                        val bean = CourseDetailsBean(intent.getStringExtra("id") ?: "",
                            result.data?.name, (result.data?.price ?: "0").toString(),
                            "1", result.data?.image)
                        bundle.putSerializable("data", bean)
                        openActivity(PayActivity::class.java, bundle)
                    }
                findViewById<ImageView>(R.id.ivImg)
                    .setOnClickListener {
                        // The payment screen opens only from onTrue, so the user must confirm in
                        // the centred dialog before PayActivity starts.
                        MessageDialog(mContext).setLabel("温馨提示")
                            .setMessage("请选购买吗？")
                            .setRightBtn("确定")
                            .setGravity(Gravity.CENTER)
                            .setLeftBtn("取消")
                            .setEvent(object : MessageDialog.Event{
                                override fun onTrue() {
                                    val bundle = Bundle()
                                    // Builds the same bean as the tvPay handler, so both paths
                                    // send identical data to PayActivity.
                                    val bean = CourseDetailsBean(intent.getStringExtra("id")
                                        ?: "", result.data?.name, (result.data?.price ?: "0").toString(),
                                        "1", result.data?.image)
                                    bundle.putSerializable("data", bean)
                                    openActivity(PayActivity::class.java, bundle)
                                }
                            })
                            .showView()
                    }
            }

            // On failure the fields keep their layout defaults, and the server's message is shown
            // as a toast.
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.getDEFAULT().show(message)
            }

        })
    }

}
