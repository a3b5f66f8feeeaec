/*
 * Binds courses to rows. Each row shows a cover image, loaded from the item's url through
 * ILFactory's loader with its default option, followed by the name, a lawyer line and a learner
 * count.
 */
package com.selretro.fagong.adapter

import android.content.Context
import android.view.View
import com.calronix.baselib.imageloader.ILFactory
import com.selretro.fagong.R
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.base.MJBaseViewHolder
import com.selretro.fagong.bean.KeChengBean

class MyClassAdapter(context: Context, resources: MutableList<KeChengBean>, layout: Int) :
    MJBaseAdapter<KeChengBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: KeChengBean, position: Int) {
        ILFactory.getLoader().loadNet(holder.getView(R.id.ivCover), t.url, ILFactory.getOption())
        holder.setText(R.id.tvTitle, t.name ?: "")
            .setText(R.id.tvLawyerName, "著名律师：" + (t.lawyerName ?: ""))
            .setText(R.id.tvNum, (t.cnt ?: "0") + "人已学习")
    }

    private var mItemClickListener: BtnClickListener? = null

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }

    interface BtnClickListener {
        fun onItemClick(v: View, position: Int)
    }
}
