/*
 * Draws selectable tag chips from NullBean items. The item's select flag alone decides the look: a
 * filled shape_home background with white text when true, and text_bg_line_home with colorHome
 * text when false. Because the state lives in the items, a change shows only after the flag is
 * changed and the row is rebound.
 */
package com.selretro.fagong.adapter

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.selretro.fagong.R
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.base.MJBaseViewHolder
import com.selretro.fagong.bean.NullBean

class LingYuCardAdapter(context: Context, resources: MutableList<NullBean>, layout: Int) :
    MJBaseAdapter<NullBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: NullBean, position: Int) {

        // Background and text colour are both set on every bind, so a reused row never keeps the
        // other state's look.
        holder.setText(R.id.tvValue, t.name ?: "")
            .setBackgroundResource(R.id.tvValue, if (t.select) R.drawable.shape_home else R.drawable.text_bg_line_home)
            .setTextColor(R.id.tvValue, ContextCompat.getColor(mContext, if (t.select) R.color.white else R.color.colorHome))
    }

    private var mItemClickListener: BtnClickListener? = null

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }


    interface BtnClickListener {
        fun onItemClick(v: View, position: Int)
    }
}
