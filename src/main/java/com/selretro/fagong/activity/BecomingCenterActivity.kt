/*
 * Shows the agent centre screen with a back button, a title and a RecyclerView list. The list's
 * adapter is created empty in bindEvent. initData builds a local list of image URL strings.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagong.R
import com.selretro.fagong.adapter.BecomingCenterAdapter
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.manager.ActivityStackManager

/**
 * 代理商中心
 */
class BecomingCenterActivity : BaseAppActivity() {
    private lateinit var mBecomingCenterAdapter: BecomingCenterAdapter

    override fun initView(): Int {
        return R.layout.activity_becoming_center
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn).setOnClickListener { ActivityStackManager.getInstances().finish() }
        findViewById<TextView>(R.id.tvTitle).text = "代理商中心"

        // The adapter starts with an empty list and uses R.layout.adapter_becoming_center for each
        // row.
        mBecomingCenterAdapter = BecomingCenterAdapter(mContext,ArrayList(),R.layout.adapter_becoming_center)
        findViewById<RecyclerView>(R.id.rvRecyclerView).adapter = mBecomingCenterAdapter
        // A zero change duration stops the default item animator from cross-fading items when they
        // change.
        findViewById<RecyclerView>(R.id.rvRecyclerView).itemAnimator?.changeDuration = 0
    }

    override fun initData() {
        // The list stays local to this method and is not handed to the adapter.
        val li = ArrayList<String>()
        li.add("https://img1.baidu.com/it/u=127835237,2692039135&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=678")
        li.add("https://img0.baidu.com/it/u=1203418108,85368456&fm=253&fmt=auto&app=120&f=JPEG?w=768&h=1024")
        li.add("https://c-ssl.dtstatic.com/uploads/blog/202111/26/20211126094547_aee01.thumb.1000_0.jpg")
        li.add("https://hbimg.b0.upaiyun.com/99626b92f548c41939a836a0b5b32c2e60a2e11812a0e-jsNQr4_fw658")
        li.add("https://www.huimengya.com/uploads/170804/1-1FP4134450439.jpg")
        li.add("https://gss0.baidu.com/94o3dSag_xI4khGko9WTAnF6hhy/zhidao/pic/item/37d3d539b6003af38a8a4c07322ac65c1038b6a1.jpg")
    }
}
