/*
 * Shows a screen with a working back arrow and a fixed title. initData does nothing, so everything
 * else on the screen comes from the layout alone.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.manager.ActivityStackManager

class DingYueActivity : BaseAppActivity(){

    override fun initView(): Int {
        return R.layout.activity_dingyue
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn)
            .setOnClickListener {
                ActivityStackManager.getInstances().finish()
            }
        // This is the only text set from code.
        findViewById<TextView>(R.id.tvTitle).text = "订阅案源"
    }

    override fun initData() {

    }
}
