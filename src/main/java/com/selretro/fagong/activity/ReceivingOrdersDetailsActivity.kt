/*
 * Shows a fixed order-details screen whose only behavior is setting the title text and finishing
 * through ActivityStackManager when the back image is tapped.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.manager.ActivityStackManager

class ReceivingOrdersDetailsActivity : BaseAppActivity() {
    override fun initView(): Int {
        return R.layout.activity_receiving_order_details
    }

    override fun initData() {
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { ActivityStackManager.instances.finish() }
        findViewById<TextView>(R.id.tvTitle).text="接单"
    }

}
