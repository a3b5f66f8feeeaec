// Stand-in for OnOptionsSelectListener (com.contrarywind:Android-PickerView), not served by any registry: only what this app calls.
package com.bigkoo.pickerview.listener

import android.view.View

/**
 * Told the picked positions of the (up to three) option wheels; unused wheels report 0.
 * [v] is the picker's content view.
 */
fun interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View)
}
