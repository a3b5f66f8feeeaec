/*
 * Shows a ranking list of PhbBean entries, one row per entry, with a rank number, name, phone and
 * evaluation. Missing text fields show as empty.
 */
package com.selretro.fagong.adapter

import android.content.Context
import android.view.View
import com.selretro.fagong.R
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.base.MJBaseViewHolder
import com.selretro.fagong.bean.PhbBean

class Ranking1Adapter(context: Context, resources: List<PhbBean>, layout: Int) : MJBaseAdapter<PhbBean>(context, resources, layout) {
    private var mItemClickListener: BtnClickListener? = null
    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: PhbBean, position: Int) {
        // The rank is the zero-based adapter position plus one, so the first row reads "1" and the
        // tenth reads "10". It follows list order, not any field of the bean.
        holder.setText(R.id.tvNum, (position + 1).toString())
                .setText(R.id.tvTitle, t.name ?: "")
                .setText(R.id.tvPhone, t.phone ?: "")
                .setText(R.id.tvEvaluate, t.evaluate ?: "")
    }


    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }

    interface BtnClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
