/*
 * Fills team member rows from TeamBean with an avatar loaded from the network, a display name, the
 * creation time and a role label chosen from type.
 */
package com.selretro.fagong.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.calronix.baselib.imageloader.ILFactory
import com.selretro.fagong.R
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.base.MJBaseViewHolder
import com.selretro.fagong.bean.TeamBean

class TeamAdapter(context: Context, resources: List<TeamBean>, layout: Int) : MJBaseAdapter<TeamBean>(context, resources, layout) {
    private var mItemClickListener: BtnClickListener? = null
    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: TeamBean, position: Int) {
        ILFactory.getLoader().loadNet(holder.getView<ImageView>(R.id.iv), t.avatar, ILFactory.getOption())
        // The title falls back from name to phone to empty text, so a member with no name but
        // phone "123" shows "123".
        holder.setText(R.id.tvTitle, t.name ?: t.phone ?: "")
                .setText(R.id.tvCreateTime, t.createTime ?: "")
        // Types "1" to "4" each pick their own label. Any other value, null included, shows the
        // same label as "1", so tvstatus is always set.
        when (t.type) {
            "1" -> {
                holder.setText(R.id.tvstatus, "法治宣传员")
            }
            "2" -> {
                holder.setText(R.id.tvstatus, "法治助理员")
            }
            "3" -> {
                holder.setText(R.id.tvstatus, "代理商")
            }
            "4" -> {
                holder.setText(R.id.tvstatus, "公司")
            }
            else -> {
                holder.setText(R.id.tvstatus, "法治宣传员")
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
