/*
 * Supplies the fragment_message layout and makes the llMessage row open MessageActivity; initData
 * loads nothing, so the page needs no server data.
 */
package com.selretro.fagong.fragment

import android.widget.LinearLayout
import com.selretro.fagong.R
import com.selretro.fagong.activity.MessageActivity
import com.selretro.fagong.base.BaseAppFragment

class MessageFragment : BaseAppFragment() {
    override fun initView(): Int {
        return R.layout.fragment_message
    }

    override fun bindEvent() {
        //消息

        requireView().findViewById<LinearLayout>(R.id.llMessage).setOnClickListener {
            openActivity(MessageActivity::class.java)
        }
    }

    override fun initData() {

    }
}
