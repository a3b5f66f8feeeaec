/*
 * Lists the user's orders. bindEvent sets up the title, a filter action and an OrderAdapter on the
 * RecyclerView, and initData loads orders from MainModel into that adapter. The response wraps the
 * rows in an OrderBean, and its list field becomes the adapter data. Tapping a row passes the
 * whole ListBean, as a Serializable, to OrderDetailsActivity.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.adapter.OrderAdapter
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.bean.OrderBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel

/*
 * 我的订单
 * */

class MyOrderActivity : BaseAppActivity() {
    private lateinit var mOrderAdapter: OrderAdapter
    /**
     * Status filter sent with the order request. Nothing in this class assigns it, so the first
     * load sends null.
     */
    var payStatus:String? = null
    val mMainModel = MainModel()

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener {
            ActivityStackManager.getInstances().finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "我的订单"
        findViewById<TextView>(R.id.ivRight).text = "筛选"
        findViewById<TextView>(R.id.ivRight).setOnClickListener {
            // Opens the filter screen with no bundle or request code, so this call carries no
            // filter choice back here.
            openActivity(OrderScreenActivity::class.java)
        }

        mOrderAdapter = OrderAdapter(mContext, mutableListOf(), R.layout.adapter_order)
        mOrderAdapter.setOnItemClickListener(object : MJBaseAdapter.MJItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val bundle = Bundle()
                // Stored under the key data, which OrderDetailsActivity reads back and casts to
                // OrderBean.ListBean.
                bundle.putSerializable("data", mOrderAdapter.getItem(position))
                openActivity(OrderDetailsActivity::class.java,bundle)
            }

        })
        findViewById<RecyclerView>(R.id.rvRecyclerView).adapter = mOrderAdapter
        findViewById<RecyclerView>(R.id.rvRecyclerView).itemAnimator?.changeDuration = 0

    }

    override fun initData() {
        // Empty end and start times go out with the null status.
        getMyConsultList(payStatus,"","")

    }
    /**
     * endTime comes before startTime here, and the MainModel call below uses the same order.
     */
    fun getMyConsultList(payStatus:String?,endTime: String, startTime: String){
        showLoadingProgress("")
        mMainModel.getMyConsultList(payStatus,endTime, startTime, object : BaseCallback<BaseResponse<OrderBean>>() {
            override fun onSuccess(result: BaseResponse<OrderBean>) {
                cancelLoadingProgress()
                // Only the inner list reaches the adapter; the rest of the OrderBean wrapper is
                // not kept.
                mOrderAdapter.updateData(result.data?.list as MutableList<OrderBean.ListBean>)
            }
            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    override fun initView(): Int {
        return R.layout.activity_my_order


    }


}
