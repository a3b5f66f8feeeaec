/*
 * Binds GoodsBean items to rows that show an image fetched from the network, a name and a learner
 * count. Images go through the ILFactory loader with its shared default options, and text fields
 * fall back to empty or zero when null.
 */
package com.selretro.fagong.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.calronix.baselib.imageloader.ILFactory
import com.selretro.fagong.R
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.base.MJBaseViewHolder
import com.selretro.fagong.bean.GoodsBean

class SortGoodsAdapter(context: Context, resources: List<GoodsBean>, layout: Int) : MJBaseAdapter<GoodsBean>(context, resources, layout) {
    private var mItemClickListener: BtnClickListener? = null
    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: GoodsBean, position: Int) {
        // The load is issued on every bind with the current row's t.image, so a recycled ImageView
        // is asked for this item's image.
        ILFactory.getLoader().loadNet(holder.getView<ImageView>(R.id.iv), t.image, ILFactory.getOption())
        // A null cnt is shown as "0". For example, cnt "35" renders "35人已学习".
        holder.setText(R.id.tvTitle, t.name ?: "")
                .setText(R.id.tvNum, (t.cnt ?: "0") + "人已学习")
    }

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }

    interface BtnClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
