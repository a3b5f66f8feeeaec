/*
 * Shows notices as rows of title and remark, with null fields drawn as empty text.
 */
package com.selretro.fagong.adapter

import android.content.Context
import android.view.View
import com.selretro.fagong.R
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.base.MJBaseViewHolder
import com.selretro.fagong.bean.NoticeBean

class MessageAdapter(context: Context, resources: MutableList<NoticeBean>, layout: Int) :
    MJBaseAdapter<NoticeBean>(context, resources, layout) {

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: NoticeBean, position: Int) {

        // The remark field, not a content field, supplies the body text for tvContent.
        holder.setText(R.id.tvTitle, t.title ?: "")
            .setText(R.id.tvContent, t.remark ?: "")
    }

    private var mItemClickListener: BtnClickListener? = null

    fun setOnItemBtnClickListener(listener: BtnClickListener) {
        mItemClickListener = listener
    }


    interface BtnClickListener {
        fun onItemClick(v: View, position: Int)
    }
}
