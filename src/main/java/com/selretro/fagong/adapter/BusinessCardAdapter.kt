/*
 * Fills each row of a plain string list with its text, through MJBaseAdapter's convert hook.
 */
package com.selretro.fagong.adapter

import android.content.Context
import android.view.View
import com.selretro.fagong.R
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.base.MJBaseViewHolder

class BusinessCardAdapter(context: Context, resources: MutableList<String>, layout: Int) :
    MJBaseAdapter<String>(context, resources, layout) {

    /**
     * Each row shows its text (a practice field) in tvValue.
     */
    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: String, position: Int) {
        holder.setText(R.id.tvValue, t)
    }

    private var mItemClickListener: BtnClickListener? = null

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }

    /**
     * Callback shape taking the tapped view and the row position.
     */
    interface BtnClickListener {
        fun onItemClick(v: View, position: Int)
    }
}
