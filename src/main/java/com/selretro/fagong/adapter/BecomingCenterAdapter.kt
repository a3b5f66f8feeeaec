/*
 * Binds income records to list rows: each row gets a label chosen from the record type, plus its
 * creation time and price, with null fields turned into empty text.
 */
package com.selretro.fagong.adapter

import android.content.Context
import android.view.View
import com.selretro.fagong.R
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.base.MJBaseViewHolder
import com.selretro.fagong.bean.IncomeListBean

class BecomingCenterAdapter(context: Context, resources: MutableList<IncomeListBean>, layout: Int) :
    MJBaseAdapter<IncomeListBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: IncomeListBean, position: Int) {

        // Only type "1" gets the upgrade label; every other value, null included, falls to the
        // consultation label.
        if (t.type == "1") {
            holder.setText(R.id.tvProduct, "升级")

        } else {
            holder.setText(R.id.tvProduct, "咨询")
        }

        holder.setText(R.id.tvTime, t.createTime ?: "")
        // The plus sign is always added, so a null price still shows as a bare "+".
        holder.setText(R.id.tvMoney, "+" + (t.price ?: ""))
    }

    private var mItemClickListener: BtnClickListener? = null

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }


    interface BtnClickListener {
        fun onItemClick(v: View, position: Int)
    }
}
