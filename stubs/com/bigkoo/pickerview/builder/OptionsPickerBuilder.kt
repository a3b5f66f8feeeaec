// Stand-in for OptionsPickerBuilder (com.contrarywind:Android-PickerView), not served by any registry: only what this app calls.
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

/** Makes an [OptionsPickerView] that reports picks to [listener]. */
class OptionsPickerBuilder(
    private val context: Context,
    private val listener: OnOptionsSelectListener
) {
    fun <T> build(): OptionsPickerView<T> = OptionsPickerView(context, listener)
}
