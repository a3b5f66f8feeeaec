/*
 * Adapts a list of plain strings to rows of the layout passed in, through MJBaseAdapter, and keeps
 * a button-click callback that callers supply.
 */
package com.selretro.fagong.adapter

import android.content.Context
import android.view.View
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.base.MJBaseViewHolder

class MyOrderAdapter(context: Context, resources: List<String>, layout: Int) : MJBaseAdapter<String>(context, resources, layout) {
    /**
     * Null until setOnItemBtnClickListener is called; a later call replaces the earlier listener.
     */
    private var mItemClickListener: BtnClickListener? = null
    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: String, position: Int) {

    }

    interface BtnClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
