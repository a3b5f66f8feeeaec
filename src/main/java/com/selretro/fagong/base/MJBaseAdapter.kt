/*
 * RecyclerView adapter base that inflates one layout for every row and hands each item to a
 * subclass convert method for binding. Click and long-click listeners are attached during binding,
 * so a listener set after rows are bound reaches only rows bound afterwards. Data can be replaced
 * or appended, and both paths refresh the whole list.
 */
package com.selretro.fagong.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class MJBaseAdapter<T>(private val mContext: Context, resource: List<T>, private val mLayoutId: Int) : RecyclerView.Adapter<MJBaseViewHolder>() {
    /**
     * The constructor copies the list, so later changes to the caller's list do not show here.
     */
    private var mResource: MutableList<T> = resource.toMutableList()

    private var mItemClickListener: MJItemClickListener? = null
    private var mLongItemClickListener: MJLongItemClickListener? = null

    fun getResource(): List<T> {
        return mResource
    }

    /**
     * Stores the given list itself, not a copy, so later edits by the caller change what the
     * adapter shows.
     */
    fun updateData(data: MutableList<T>) {
        mResource = data
        notifyDataSetChanged()
    }

    fun appendData(data: List<T>) {
        // Adds to whichever list is current, including one passed to updateData.
        mResource.addAll(data)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T {
        // Throws IndexOutOfBoundsException for a position outside 0 until getItemCount().
        return mResource[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MJBaseViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(mLayoutId, parent, false)
        return MJBaseViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mResource.size
    }

    override fun onBindViewHolder(holder: MJBaseViewHolder, position: Int) {
        convert(mContext, holder, mResource[position], position)
        if (mItemClickListener != null) {
            // The listener receives the position given to this bind call.
            holder.mItemView.setOnClickListener { view -> mItemClickListener!!.onItemClick(view, position) }
        }
        if (mLongItemClickListener != null) {
            holder.itemView.setOnLongClickListener { view ->
                mLongItemClickListener!!.onLongItemClick(view, position)
                // Returning true consumes the long press, so no ordinary click fires on release.
                true
            }
        }
    }

    protected abstract fun convert(mContext: Context, holder: MJBaseViewHolder, t: T, position: Int)

    fun setOnItemClickListener(listener: MJItemClickListener) {
        this.mItemClickListener = listener
    }

    fun setOnLongItemClickListener(listener: MJLongItemClickListener) {
        this.mLongItemClickListener = listener
    }

    interface MJItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface MJLongItemClickListener {
        fun onLongItemClick(view: View, position: Int)
    }
}
