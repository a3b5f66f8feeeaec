package com.selretro.fagong.bean

import java.io.Serializable

/**
 * A course being bought. Passed between screens as a Serializable extra and sent, as a one-item
 * JSON list, in the order body; num is the quantity.
 */
class CourseDetailsBean(
    var id: String?,
    var name: String?,
    var price: String?,
    var num: String?,
    var image: String?
) : Serializable
