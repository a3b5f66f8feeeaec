package com.calronix.baselib.utils

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object TimeUtil {

    /**
     * The bitmap as PNG bytes. With needRecycle the bitmap is recycled afterwards and must not be
     * used again.
     */
    @JvmStatic
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        return output.toByteArray()
    }
}
