/*
 * Fills withdrawal log rows from WithdrawLogBean with a label built from the alipay and weixin
 * fields, the amount, the creation time and a review status label.
 */
package com.selretro.fagong.adapter

import android.content.Context
import android.view.View
import com.selretro.fagong.R
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.base.MJBaseViewHolder
import com.selretro.fagong.bean.WithdrawLogBean

class WithdrawalAdapter(context: Context, resources: List<WithdrawLogBean>, layout: Int) : MJBaseAdapter<WithdrawLogBean>(context, resources, layout) {
    private var mItemClickListener: BtnClickListener? = null
    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: WithdrawLogBean, position: Int) {
        holder.setText(R.id.tvLabel, "提现" + t.alipay + t.weixin)
                .setText(R.id.tvPrice, t.price ?: "")
                .setText(R.id.tvCreateTime, t.createTime ?: "")
        // Status "0", "1" and "2" map to the under-review, approved and rejected labels; for
        // example, status "1" shows "审核成功".
        when (t.status) {
            "0" -> {
                holder.setText(R.id.tvstatus, "审核中")
            }
            "1" -> {
                holder.setText(R.id.tvstatus, "审核成功")
            }
            "2" -> {
                holder.setText(R.id.tvstatus, "审核失败")
            }
        }
    }

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }

    interface BtnClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
