/*
 * Fills each order row from an OrderBean.ListBean with the order code, evaluation, creation time,
 * amount and a payment state label, using a fallback for each missing field. A click callback can
 * be stored through setOnItemBtnClickListener.
 */
package com.selretro.fagong.adapter

import android.content.Context
import android.view.View
import com.selretro.fagong.R
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.base.MJBaseViewHolder
import com.selretro.fagong.bean.OrderBean

class OrderAdapter(context: Context, resources: List<OrderBean.ListBean>, layout: Int) : MJBaseAdapter<OrderBean.ListBean>(context, resources, layout) {
    private var mItemClickListener: BtnClickListener? = null
    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: OrderBean.ListBean, position: Int) {
        // Every text view is set on each bind, so a recycled row never keeps an earlier order's
        // text. A null evaluate shows a fixed placeholder and a null money shows "0元", while money
        // "99" shows "99元".
        holder.setText(R.id.tvTitle, "订单编号：${t.orderCode}")
                .setText(R.id.tvPj, t.evaluate ?: "用户暂未评价")
                .setText(R.id.tvCreateTime, t.createTime ?: "")
                .setText(R.id.tvPrice, (t.money ?: "0") + "元")
        // Only payStatus "0", "1" and "2" name a state. Any other value, including null, clears
        // tvPayType, so a reused row shows no earlier order's state.
        when (t.payStatus) {
            "0" -> {
                holder.setText(R.id.tvPayType, "未支付")
            }
            "1" -> {
                holder.setText(R.id.tvPayType, "已支付")
            }
            "2" -> {
                holder.setText(R.id.tvPayType, "支付失败")
            }
            else -> holder.setText(R.id.tvPayType, "")
        }
    }

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }

    interface BtnClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
