/*
 * Binds case records to rows showing case type, content, date, a currency-prefixed amount and
 * province plus city, each null shown as empty. Rows whose status is "3" hide the contact button
 * and show tvYj instead; every other status shows the button. Tapping the button forwards the view
 * and row position to the listener given to setOnItemBtnClickListener.
 */
package com.selretro.fagong.adapter

import android.content.Context
import android.view.View
import com.selretro.fagong.R
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.base.MJBaseViewHolder
import com.selretro.fagong.bean.AnYuanBean

class HomeAdapter(context: Context, resources: MutableList<AnYuanBean>, layout: Int) :
    MJBaseAdapter<AnYuanBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: AnYuanBean, position: Int) {

        holder.setText(R.id.tvCaseType, t.caseType ?: "")
            .setText(R.id.tvContent, t.content ?: "")
            .setText(R.id.tvData, t.createTime ?: "")
            .setText(R.id.tvMoney, "￥" + (t.money ?: ""))
            .setText(R.id.tvRegion, (t.province ?: "") + (t.city ?: ""))
            .setOnClickListener(R.id.tvContact) { v ->
                mItemClickListener?.onItemClick(v, position)
            }

        // Type "1" is labelled as litigation and arbitration, every other value as legal
        // documents.
        if (t.type == "1") {
            holder.setText(R.id.tvYzay, "诉讼仲裁")
        } else {
            holder.setText(R.id.tvYzay, "法律文书")
        }

        // Both views are set in each branch, so a reused row cannot keep the visibility from its
        // last bind.
        if (t.status == "3") {
            holder.setVisible(R.id.tvContact, false)
            holder.setVisible(R.id.tvYj, true)
        } else {
            holder.setVisible(R.id.tvContact, true)
            holder.setVisible(R.id.tvYj, false)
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
