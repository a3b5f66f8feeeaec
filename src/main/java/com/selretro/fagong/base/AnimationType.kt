/*
 * Binds each item animation kind to its anim resource id, held in the mutable resId, so callers
 * can pass the chosen constant's resource wherever one is needed.
 */
package com.selretro.fagong.base

import com.selretro.fagong.R

enum class AnimationType(var resId: Int) {
    /**
     * 从右侧向左进入
     */
    TRANSLATE_FROM_RIGHT(R.anim.common_item_translate_byright),
    /**
     * 从左侧向右进入
     */
    TRANSLATE_FROM_LEFT(R.anim.common_item_translate_byleft),

    /**
     * 从下到上
     */
    TRANSLATE_FROM_BOTTOM(R.anim.common_item_translate_bybottom),
    /**
     * 缩放动画
     */
    SCALE(R.anim.common_item_scale_anim),
    /**
     * 透明度
     */
    ALPHA(R.anim.common_item_alpha_anim)

}
