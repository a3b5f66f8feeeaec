/*
 * Shows one consultation order and keeps it current by polling. initData reads the order code from
 * the intent and starts getMyConsultInfo. Its success callback fills in the views, stores the
 * returned id and schedules the same query again after 5000 ms. The order status decides whether
 * the tvZj button is visible and which status text appears, and that button hands the order code
 * and id on to CaseMarkingActivity.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel

class JieOrderActivity : BaseAppActivity() {
    val mMainModel = MainModel()
    var orderCode = ""
    /**
     * Empty until the first successful query, so a tap on tvZj before then passes an empty id.
     */
    var id = ""
    override fun initView(): Int {
        return R.layout.activit_jie_order
    }

    override fun initData() {
        // A missing extra becomes an empty code, which is still sent to the server.
        orderCode = intent.getStringExtra("orderCode") ?: ""
        getMyConsultInfo(orderCode)
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.getInstances().finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "接单"
        findViewById<TextView>(R.id.tvZj).setOnClickListener {
            val mBundle = Bundle()
            mBundle.putString("orderCode", orderCode)
            mBundle.putString("id", id)
            // id is read at tap time, so it holds the value from the most recent successful poll.
            openActivity(CaseMarkingActivity::class.java, mBundle)
        }
    }

    fun getMyConsultInfo(orderCode: String) {
        mMainModel.getMyConsultInfo(orderCode, object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                findViewById<TextView>(R.id.tvName).text = result.data?.typeName ?: ""
                findViewById<TextView>(R.id.tvOrder).text = "订单编号：" + result.data?.orderCode
                id = result.data?.id ?: ""
                // Statuses 1 and 2 hide the button and show the connecting text, and 3 to 5 show
                // the button with no text. Status 6 hides it and shows that the other side hung
                // up, and any other or missing status hides it with no text.
                when (result.data?.status) {
                    "1" -> {
                        findViewById<TextView>(R.id.tvZj).visibility = View.GONE
                        findViewById<TextView>(R.id.tvType).text = "接线中..."
                    }
                    "2" -> {
                        findViewById<TextView>(R.id.tvZj).visibility = View.GONE
                        findViewById<TextView>(R.id.tvType).text = "接线中..."
                    }
                    "3" -> {
                        findViewById<TextView>(R.id.tvZj).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvType).text = ""
                    }
                    "4" -> {
                        findViewById<TextView>(R.id.tvZj).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvType).text = ""
                    }
                    "5" -> {
                        findViewById<TextView>(R.id.tvZj).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvType).text = ""
                    }
                    "6" -> {
                        findViewById<TextView>(R.id.tvZj).visibility = View.GONE
                        findViewById<TextView>(R.id.tvType).text = "对方已挂断"
                    }
                    else -> {
                        findViewById<TextView>(R.id.tvZj).visibility = View.GONE
                        findViewById<TextView>(R.id.tvType).text = ""
                    }
                }
                // 每 5 秒重新查询一次订单状态
                uiHandler.postDelayed({
                    // The next round reads the code from the intent again rather than from the
                    // field. It is scheduled only from onSuccess, so a single failed query ends
                    // the polling.
                    getMyConsultInfo(intent.getStringExtra("orderCode") ?: "")
                }, 5000)
            }

            override fun onError(message: String) {
                EasyToast.getDEFAULT().show(message)
            }
        })
    }
}
