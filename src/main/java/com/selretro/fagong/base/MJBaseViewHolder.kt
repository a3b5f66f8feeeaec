/*
 * Generic ViewHolder that looks up child views by id and caches each one found, so repeated
 * bindings skip findViewById. Every setter goes through getView and returns the holder, so calls
 * can be chained, for example setText(a, "x").setVisible(b, false). The type requested from
 * getView must match the real view class.
 */
package com.selretro.fagong.base

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * 通用 ViewHolder
 */
class MJBaseViewHolder(internal var mItemView: View) : RecyclerView.ViewHolder(mItemView) {
    /**
     * Maps view id to its found child; one holder keeps one cache for its row.
     */
    private val mViews = SparseArray<View>()

    fun <T : View?> getView(viewId: Int): T {
        // A null from findViewById is put in the cache too, but SparseArray.get then returns null,
        // so a missing id is searched again on every call.
        var view: View? = mViews.get(viewId)
        if (view == null) {
            view = mItemView.findViewById(viewId)
            mViews.put(viewId, view)
        }
        // The cast is unchecked; asking for the wrong type fails only where the caller uses the
        // result.
        return view as T
    }

    /**
     * An Int argument picks this overload and is read as a string resource id, not as text.
     */
    fun setText(viewId: Int, resId: Int): MJBaseViewHolder {
        getView<TextView>(viewId).setText(resId)
        return this
    }

    fun setText(viewId: Int, text: String): MJBaseViewHolder {
        getView<TextView>(viewId).text = text
        return this
    }

    fun setText(viewId: Int, text: SpannableStringBuilder): MJBaseViewHolder {
        getView<TextView>(viewId).text = text
        return this
    }

    fun setText(viewId: Int, span: Spannable): MJBaseViewHolder {
        // BufferType.SPANNABLE keeps the stored text spannable, so its spans can be changed after
        // it is set.
        getView<TextView>(viewId).setText(span, TextView.BufferType.SPANNABLE)
        return this
    }


    fun setImageResource(viewId: Int, resId: Int): MJBaseViewHolder {
        getView<ImageView>(viewId).setImageResource(resId)
        return this
    }

    fun setImageBitmap(viewId: Int, bitmap: Bitmap): MJBaseViewHolder {
        getView<ImageView>(viewId).setImageBitmap(bitmap)
        return this
    }

    fun setImageDrawable(viewId: Int, drawable: Drawable): MJBaseViewHolder {
        getView<ImageView>(viewId).setImageDrawable(drawable)
        return this
    }

    fun setBackgroundColor(viewId: Int, color: Int): MJBaseViewHolder {
        getView<View>(viewId).setBackgroundColor(color)
        return this
    }

    fun setBackgroundResource(viewId: Int, backgroundRes: Int): MJBaseViewHolder {
        getView<View>(viewId).setBackgroundResource(backgroundRes)
        return this
    }

    fun setTextColor(viewId: Int, textColor: Int): MJBaseViewHolder {
        getView<TextView>(viewId).setTextColor(textColor)
        return this
    }

    fun setAlpha(viewId: Int, value: Float): MJBaseViewHolder {
        getView<View>(viewId).alpha = value
        return this
    }

    fun setVisible(viewId: Int, visible: Boolean): MJBaseViewHolder {
        // GONE removes the view from layout; setInvisible instead uses INVISIBLE, which keeps its
        // space.
        getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setInvisible(viewId: Int, visible: Boolean): MJBaseViewHolder {
        getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        return this
    }

    fun setTag(viewId: Int, tag: Any): MJBaseViewHolder {
        getView<View>(viewId).tag = tag
        return this
    }

    fun setTag(viewId: Int, key: Int, tag: Any): MJBaseViewHolder {
        // The keyed setTag overload needs an id resource as its key.
        getView<View>(viewId).setTag(key, tag)
        return this
    }


    fun setOnClickListener(viewId: Int, listener: View.OnClickListener): MJBaseViewHolder {
        getView<View>(viewId).setOnClickListener(listener)
        return this
    }

    fun setOnTouchListener(viewId: Int, listener: View.OnTouchListener): MJBaseViewHolder {
        getView<View>(viewId).setOnTouchListener(listener)
        return this
    }

    fun setOnLongClickListener(viewId: Int, listener: View.OnLongClickListener): MJBaseViewHolder {
        // The listener's return value decides whether the long press is consumed.
        getView<View>(viewId).setOnLongClickListener(listener)
        return this
    }

    fun setCenterLine(viewId: Int): MJBaseViewHolder {
        // Strike-through is added to the paint's existing flags.
        getView<TextView>(viewId).paint.flags = getView<TextView>(viewId).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        return this
    }
}
