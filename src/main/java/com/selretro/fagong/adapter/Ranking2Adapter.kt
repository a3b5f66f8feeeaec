/*
 * Shows a ranking list of PhbBean entries with rank, name, phone, cnt and price, and shows each
 * null field as empty text.
 */
package com.selretro.fagong.adapter

import android.content.Context
import android.view.View
import com.selretro.fagong.R
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.base.MJBaseViewHolder
import com.selretro.fagong.bean.PhbBean

class Ranking2Adapter(context: Context, resources: List<PhbBean>, layout: Int) : MJBaseAdapter<PhbBean>(context, resources, layout) {
    private var mItemClickListener: BtnClickListener? = null
    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: PhbBean, position: Int) {
        // Rank is position plus one, so position 2 shows "3". The list passed in must therefore
        // already be in ranking order.
        holder.setText(R.id.tvNum, (position + 1).toString())
                .setText(R.id.tvTitle, t.name ?: "")
                .setText(R.id.tvPhone, t.phone ?: "")
                .setText(R.id.tvPrice, t.cnt ?: "")
                .setText(R.id.tvEvaluate, t.price ?: "")

    }


    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }

    interface BtnClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
