/*
 * Binds case records to rows with type, content, date, amount and region, nulls shown as empty.
 * Unlike the home list, it has no contact button and no status check. Rows therefore differ only
 * by their data and the type label.
 */
package com.selretro.fagong.adapter

import android.content.Context
import android.view.View
import com.selretro.fagong.R
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.base.MJBaseViewHolder
import com.selretro.fagong.bean.AnYuanBean

class MyAnyuanAdapter(context: Context, resources: MutableList<AnYuanBean>, layout: Int) :
    MJBaseAdapter<AnYuanBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: AnYuanBean, position: Int) {

        holder.setText(R.id.tvCaseType, t.caseType ?: "")
            .setText(R.id.tvContent, t.content ?: "")
            .setText(R.id.tvData, t.createTime ?: "")
            .setText(R.id.tvMoney, "￥" + (t.money ?: ""))
            .setText(R.id.tvRegion, (t.province ?: "") + (t.city ?: ""))

        // Type "1" gives the litigation label; every other value, null included, gives the
        // legal-document label.
        if (t.type == "1") {
            holder.setText(R.id.tvYzay, "诉讼仲裁")
        } else {
            holder.setText(R.id.tvYzay, "法律文书")
        }
    }

    private var mItemClickListener: BtnClickListener? = null

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }


    interface BtnClickListener {
        fun onItemClick(v: View, position: Int)
    }
}
