/*
 * Detail screen that shows a notice's title and content passed in as intent extras.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import com.selretro.fagong.R
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.manager.ActivityStackManager
import kotlinx.android.synthetic.main.activity_message_info.*

class MessageInfoActivity : BaseAppActivity() {

    override fun initView(): Int = R.layout.activity_message_info

    override fun bindEvent(savedInstanceState: Bundle?) {
        tvTitle.text = "详情"
        ivReturn.setOnClickListener { ActivityStackManager.getInstances().finish() }
    }

    override fun initData() {
        // A missing "title" or "content" extra is shown as an empty string instead of null.
        tvTitle1.text = intent.getStringExtra("title") ?: ""
        tvContent.text = intent.getStringExtra("content") ?: ""
    }
}
