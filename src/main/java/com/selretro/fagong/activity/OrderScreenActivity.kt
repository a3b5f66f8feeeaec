/*
 * A dialog-style filter screen opened from MyOrderActivity. It loads no data and closes when the
 * rlMain root layout is tapped.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.widget.LinearLayout
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppDialogActivity
import com.selretro.fagong.manager.ActivityStackManager

/*
 * 订单筛选
 * */

class OrderScreenActivity : BaseAppDialogActivity() {
    override fun initStatusBar() {
        // Overrides the base status-bar setup with statusBarColorForImageView.
        statusBarColorForImageView()
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.rlMain).setOnClickListener {
            ActivityStackManager.getInstances().finish()
        }
    }

    override fun initData() {


    }

    override fun initView(): Int {
        return R.layout.activity_order_screen
    }


}
