/*
 * Drives the order-taking screen: a switch sets whether the user takes work, and while it is on,
 * the screen asks for a waiting order and shows either an empty panel or an order panel. getLawyer
 * reads the saved flag at start and after matching bus events, and getUpdateWorkFlag saves a
 * switch change; both lead into getConsultWaitInfo when the flag is "1". That call either shows an
 * order and starts a once-a-second countdown on rHandler, or shows the empty panel and queues poll
 * on uiHandler. The countdown reaching zero closes the order and asks again, while claiming the
 * order hands orderCode to JieOrderActivity.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calronix.baselib.client.BaseResponse
import com.calronix.baselib.imp.BaseCallback
import com.calronix.baselib.tools.EasyToast
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.base.EventBean
import com.selretro.fagong.bean.NullBean
import com.selretro.fagong.bean.UserBean
import com.selretro.fagong.manager.ActivityStackManager
import com.selretro.fagong.manager.model.MainModel
import com.sevenheaven.iosswitch.ShSwitchView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ReceivingOrdersActivity : BaseAppActivity() {

    override fun initView(): Int {
        return R.layout.activity_receiving_order
    }

    /**
     * One model instance serves every request made here, and each call reports back through a
     * BaseCallback with onSuccess or onError.
     */
    val mMainModel = MainModel()
    /**
     * Holds the code of the order last shown in the order panel. It is empty until an order
     * arrives and is not cleared when the empty panel is shown.
     */
    var orderCode: String = ""

    override fun initData() {
        getLawyer()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        // This registration pairs with the unregister in onDestroy, and onEvent receives bus
        // events only between the two.
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { ActivityStackManager.instances.finish() }
        findViewById<TextView>(R.id.tvTitle).text = "接单"
        findViewById<TextView>(R.id.ivRight).text = "我的订单"
        findViewById<TextView>(R.id.ivRight).setOnClickListener { openActivity(MyOrderActivity::class.java) }
        findViewById<TextView>(R.id.tvQd).setOnClickListener {
            openActivity(ReceivingOrdersDetailsActivity::class.java)
        }
        // The switch state is sent as "1" for on and "0" for off, the same values getLawyer
        // compares against.
        findViewById<ShSwitchView>(R.id.defaultValueSwitch).setOnSwitchStateChangeListener { isSwitchOn ->
            if (isSwitchOn) {
                getUpdateWorkFlag("1")
            } else {
                getUpdateWorkFlag("0")
            }
        }
        // This listener replaces the one set on tvQd above, so a tap claims the current orderCode
        // instead of opening the details screen.
        findViewById<TextView>(R.id.tvQd).setOnClickListener {
            getReceiveOrder(orderCode)
        }

    }

    /**
     * Sets the switch to match the user record. A null data or any workFlag other than "1" counts
     * as off and hides both panels.
     */
    fun getLawyer() {
        mMainModel.getLawyer(object : BaseCallback<BaseResponse<UserBean>>() {
            override fun onSuccess(result: BaseResponse<UserBean>) {
                findViewById<ShSwitchView>(R.id.defaultValueSwitch).setOn(result.data?.workFlag == "1")
                if (result.data?.workFlag == "1") {
                    getConsultWaitInfo()
                } else {
                    findViewById<LinearLayout>(R.id.llNull).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llYou).visibility = View.GONE
                }
            }

            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * Shows a loading dialog, sends the new flag and hides the dialog on both outcomes. A failure
     * only shows the message and leaves the switch where the user put it.
     */
    fun getUpdateWorkFlag(workFlag: String) {
        showLoadingProgress("")
        mMainModel.getUpdateWorkFlag(workFlag, object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                if (workFlag == "1") {
                    getConsultWaitInfo()
                } else {
                    // Off drops the pending re-ask and countdown, so neither shows a panel again.
                    uiHandler.removeCallbacks(poll)
                    rHandler.removeCallbacks(runnable)
                    findViewById<LinearLayout>(R.id.llNull).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llYou).visibility = View.GONE
                }
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
            }
        })
    }

    /**
     * With an orderCode, any running countdown is dropped before a new one starts from 60, so a
     * repeated answer never runs two countdowns at once. The first tick comes one second later.
     */
    fun getConsultWaitInfo() {
        mMainModel.getConsultWaitInfo(object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                if (result.data?.orderCode != null) {
                    rHandler.removeCallbacks(runnable)
                    findViewById<LinearLayout>(R.id.llNull).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llYou).visibility = View.VISIBLE
                    orderCode = result.data?.orderCode ?: ""
                    findViewById<TextView>(R.id.tvName).text = result.data?.typeName ?: ""
                    findViewById<TextView>(R.id.tvOrder).text = "订单编号：${result.data?.orderCode}"
                    findViewById<TextView>(R.id.tvTime).text = "60秒"
                    // This is reset together with the label so that the first tick shows 59 and no
                    // value carries over from an earlier order.
                    time = 60
                    rHandler.postDelayed(runnable, 1000)
                } else {
                    // The order shown before is gone, so its countdown stops too.
                    rHandler.removeCallbacks(runnable)
                    findViewById<LinearLayout>(R.id.llNull).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llYou).visibility = View.GONE
                    // Poll again for a waiting order, replacing any re-ask already queued
                    uiHandler.removeCallbacks(poll)
                    uiHandler.postDelayed(poll, 5000)
                }
            }
            // A failure leaves the panels as they were and queues no re-ask, so polling stops
            // until something calls this again.
            override fun onError(message: String) {
                EasyToast.DEFAULT.show(message)
            }
        })


    }

    /** The 5-s re-ask for a waiting order; at most one is queued. */
    private val poll = Runnable { getConsultWaitInfo() }

    /**
     * Closes the given order on the server, then asks for the next waiting order. A failure only
     * shows the message.
     */
    fun getCloseConsultInfo(orderCode: String) {
        mMainModel.getCloseConsultInfo(
            orderCode,
            object : BaseCallback<BaseResponse<NullBean>>() {
                override fun onSuccess(result: BaseResponse<NullBean>) {
                  getConsultWaitInfo()
                }

                override fun onError(message: String) {
                    EasyToast.DEFAULT.show(message)
                }
            })
    }

    /**
     * Counts the seconds left for the shown order. It is set to 60 when an order arrives and
     * lowered by one on each tick.
     */
    private var time = 60L
    /**
     * Handler() with no Looper binds to the thread that builds the activity, so runnable's posts
     * run there and can touch views.
     */
    var rHandler = Handler()
    /**
     * Traced from 60, the ticks show 59 down to 1. The sixtieth tick, about 60 seconds after the
     * order appears, reaches 0, stops reposting and closes orderCode, and the close's success asks
     * for the next order.
     */
    private val runnable = object : Runnable {
        override fun run() {
            time--
            if (time <= 0) {
                rHandler.removeCallbacks(this)        //倒计时到0时
                getCloseConsultInfo(orderCode)// 当前订单关闭
            } else {
                rHandler.postDelayed(this, 1000)
                findViewById<TextView>(R.id.tvTime).text = "${time}秒"
            }
        }
    }

    /**
     * On success the countdown stops first, so it cannot close the claimed order. JieOrderActivity
     * then opens with the code under "orderCode". On failure the screen asks again for a waiting
     * order to refresh what is shown.
     */
    fun getReceiveOrder(orderCode: String) {
        showLoadingProgress("")
        mMainModel.getReceiveOrder(orderCode, object : BaseCallback<BaseResponse<NullBean>>() {
            override fun onSuccess(result: BaseResponse<NullBean>) {
                cancelLoadingProgress()
                rHandler.removeCallbacks(runnable)
                val bundle = Bundle()
                bundle.putString("orderCode", orderCode)
                openActivity(JieOrderActivity::class.java, bundle)
                ActivityStackManager.instances.finish()
            }

            override fun onError(message: String) {
                cancelLoadingProgress()
                EasyToast.DEFAULT.show(message)
                getConsultWaitInfo()
            }
        })
    }

    /**
     * Only events of type 90031 whose position equals the shown orderCode reload the user record,
     * which re-runs the switch and panel logic.
     */
    @Subscribe
    fun onEvent(bean: EventBean) {
        if (bean.eventType == 90031) {
            if (this.orderCode == bean.position) {
                getLawyer()
            }
        }
    }

    /**
     * Stops the countdown so its callback cannot run after the screen is gone, and drops the bus
     * registration made in bindEvent.
     */
    override fun onDestroy() {
        super.onDestroy()
        rHandler.removeCallbacks(runnable)
        EventBus.getDefault().unregister(this)
    }
}
