// Stand-in for OptionsPickerView (com.contrarywind:Android-PickerView), not served by any registry: only what this app calls.
package com.bigkoo.pickerview.view

import android.app.AlertDialog
import android.content.Context
import android.widget.NumberPicker
import com.bigkoo.pickerview.listener.OnOptionsSelectListener

/**
 * A one-wheel options picker shown as a dialog. Confirming calls the listener with the picked
 * index as options1 (options2 and options3 are 0); cancelling reports nothing.
 */
class OptionsPickerView<T> internal constructor(
    private val context: Context,
    private val listener: OnOptionsSelectListener
) {
    private var items: List<T> = emptyList()
    private var title: String? = null

    /** The options, shown by their toString(). */
    fun setPicker(optionsItems: List<T>) {
        items = optionsItems
    }

    fun setTitleText(text: String) {
        title = text
    }

    fun show() {
        val labels = if (items.isEmpty()) arrayOf("") else items.map { it.toString() }.toTypedArray()
        val wheel = NumberPicker(context).apply {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            minValue = 0
            maxValue = labels.size - 1
            displayedValues = labels
            wrapSelectorWheel = false
        }
        AlertDialog.Builder(context)
            .setTitle(title)
            .setView(wheel)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (items.isNotEmpty()) listener.onOptionsSelect(wheel.value, 0, 0, wheel)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
