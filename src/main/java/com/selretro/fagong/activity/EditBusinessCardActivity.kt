/*
 * Shows a business-card editing list. bindEvent creates an empty BusinessCardAdapter and attaches
 * it to the RecyclerView, then initData fills the adapter. The adapter must exist before initData
 * runs, because the lateinit field would throw if it were read before bindEvent.
 */
package com.selretro.fagong.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selretro.fagong.R
import com.selretro.fagong.adapter.BusinessCardAdapter
import com.selretro.fagong.base.BaseAppActivity
import com.selretro.fagong.manager.ActivityStackManager

class EditBusinessCardActivity : BaseAppActivity(){

    private lateinit var mBusinessCardAdapter: BusinessCardAdapter

    override fun initView(): Int {
        return R.layout.activity_edit_business_card
    }

    override fun bindEvent(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.ivReturn)
            .setOnClickListener {
                ActivityStackManager.getInstances().finish()
            }
        findViewById<TextView>(R.id.tvTitle).text = "编辑信息"

        // The adapter starts with an empty list, and rows appear only after updateData.
        mBusinessCardAdapter = BusinessCardAdapter(mContext, ArrayList(), R.layout.adapter_business_card)
        findViewById<RecyclerView>(R.id.rvRecyclerView).adapter = mBusinessCardAdapter
        // A zero change duration makes item updates redraw at once, with no change animation.
        findViewById<RecyclerView>(R.id.rvRecyclerView).itemAnimator?.changeDuration = 0
    }

    override fun initData() {
        // Four empty strings produce four blank rows for the adapter to render.
        val list = ArrayList<String>()
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        mBusinessCardAdapter.updateData(list)
    }
}
