package com.calronix.baselib.tools

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps an amount field a plain decimal number: digits with at most one point (not first), no more
 * than decimalDigits digits after it, and no leading zero before other digits ("0.5" is fine, "05" is
 * not). Deletions are always accepted; a rejected edit leaves the text as it was.
 */
class ZeroEditInputFilter(private val decimalDigits: Int) : InputFilter {

    private val pattern = if (decimalDigits > 0) {
        Regex("^(0|[1-9][0-9]*)(\\.[0-9]{0,$decimalDigits})?$")
    } else {
        Regex("^(0|[1-9][0-9]*)$")
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        if (start == end) {
            return null
        }
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        return if (pattern.matches(result)) null else dest.subSequence(dstart, dend)
    }
}
