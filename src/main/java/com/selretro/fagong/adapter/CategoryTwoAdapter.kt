/*
 * Draws a category list with one highlighted row. selectedPosition starts at 0, so the first row
 * is highlighted before any choice is made. The highlighted row gets colorHome for both name and
 * indicator; the others get color_3 text and a white indicator. checkCategoryWithRefresh moves the
 * highlight, redraws every row and returns the chosen item.
 */
package com.selretro.fagong.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import com.selretro.fagong.R
import com.selretro.fagong.base.MJBaseAdapter
import com.selretro.fagong.base.MJBaseViewHolder
import com.selretro.fagong.bean.SortBean

class CategoryTwoAdapter(context: Context, resources: MutableList<SortBean>, layout: Int) :
    MJBaseAdapter<SortBean>(context, resources, layout) {

    private var selectedPosition = 0

    override fun convert(mContext: Context, holder: MJBaseViewHolder, t: SortBean, position: Int) {

        holder.setText(R.id.categoryName, t.name ?: "")
            .setTextColor(R.id.categoryName, ContextCompat.getColor(mContext, if (position == selectedPosition) R.color.colorHome else R.color.color_3))

        if (position == selectedPosition) {
            holder.setBackgroundColor(R.id.ivSelect, ContextCompat.getColor(mContext, R.color.colorHome))
        } else {
            holder.setBackgroundColor(R.id.ivSelect, ContextCompat.getColor(mContext, R.color.white))
        }
    }

    fun checkCategoryWithRefresh(position: Int): SortBean {
        selectedPosition = position
        // A full refresh is needed because the previously highlighted row must be redrawn without
        // its highlight as well.
        notifyDataSetChanged()
        // The caller must pass an index inside the list; it is used as given.
        return getItem(position)
    }
}
