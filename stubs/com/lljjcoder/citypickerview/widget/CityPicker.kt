// Stand-in for CityPicker (com.lljjcoder citypickerview), not served by any registry: only what this app calls.
package com.lljjcoder.citypickerview.widget

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.lljjcoder.citypickerview.model.ProvinceBean

/**
 * Province / city / district picker: a dialog with three wheels. Changing the province refills the
 * cities, changing the city refills the districts. Confirming reports the three names to the
 * listener's onSelected; cancelling calls onCancel.
 */
class CityPicker private constructor(
    private val config: Builder,
    private val provinces: List<ProvinceBean>
) {

    private var listener: OnCityItemClickListener? = null

    /** Receives the picked names (province, city, district) or the cancellation. */
    abstract class OnCityItemClickListener {
        abstract fun onSelected(vararg citySelected: String)
        abstract fun onCancel()
    }

    /** Read when the dialog is answered, so it may be set after [show]. */
    fun setOnCityItemClickListener(listener: OnCityItemClickListener) {
        this.listener = listener
    }

    fun show() {
        val context = config.context
        val provincePicker = newWheel(context)
        val cityPicker = newWheel(context)
        val districtPicker = newWheel(context)

        fun cityNames(p: Int) = provinces.getOrNull(p)?.cityList?.map { it.name } ?: emptyList()
        fun districtNames(p: Int, c: Int) =
            provinces.getOrNull(p)?.cityList?.getOrNull(c)?.districtList?.map { it.name } ?: emptyList()

        // Preselects the builder's province, city and district by name; unknown names pick the first.
        val p = provinces.indexOfFirst { it.name == config.province }.coerceAtLeast(0)
        val c = cityNames(p).indexOf(config.city).coerceAtLeast(0)
        val d = districtNames(p, c).indexOf(config.district).coerceAtLeast(0)
        fill(provincePicker, provinces.map { it.name }, p, config.provinceCyclic)
        fill(cityPicker, cityNames(p), c, config.cityCyclic)
        fill(districtPicker, districtNames(p, c), d, config.districtCyclic)

        provincePicker.setOnValueChangedListener { _, _, newProvince ->
            fill(cityPicker, cityNames(newProvince), 0, config.cityCyclic)
            fill(districtPicker, districtNames(newProvince, 0), 0, config.districtCyclic)
        }
        cityPicker.setOnValueChangedListener { _, _, newCity ->
            fill(districtPicker, districtNames(provincePicker.value, newCity), 0, config.districtCyclic)
        }

        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            val pad = (config.itemPadding * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            for (wheel in listOf(provincePicker, cityPicker, districtPicker)) {
                addView(wheel, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
        }

        var answered = false
        val dialog = AlertDialog.Builder(context)
            .setView(row)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                answered = true
                val province = provinces.getOrNull(provincePicker.value)?.name ?: ""
                val city = cityNames(provincePicker.value).getOrNull(cityPicker.value) ?: ""
                val district = districtNames(provincePicker.value, cityPicker.value)
                    .getOrNull(districtPicker.value) ?: ""
                listener?.onSelected(province, city, district)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        // Every way of closing without confirming counts as a cancel.
        dialog.setOnDismissListener {
            if (!answered) listener?.onCancel()
        }
        dialog.show()
        config.confirmTextColor?.let {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(Color.parseColor(it))
        }
    }

    private fun newWheel(context: Context) = NumberPicker(context).apply {
        descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        if (Build.VERSION.SDK_INT >= 29) {
            config.textColor?.let { setTextColor(it) }
            config.textSize?.let { textSize = it * resources.displayMetrics.scaledDensity }
        }
    }

    /** Replaces the wheel's values; an empty list shows one blank entry. */
    private fun fill(picker: NumberPicker, names: List<String>, selected: Int, cyclic: Boolean) {
        val values = if (names.isEmpty()) arrayOf("") else names.toTypedArray()
        // Displayed values must be cleared before the range shrinks below their count.
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = values.size - 1
        picker.displayedValues = values
        picker.value = selected.coerceIn(0, values.size - 1)
        picker.wrapSelectorWheel = cyclic
    }

    /**
     * Collects the picker's options; [build] makes the picker over the given provinces. Options
     * that this dialog has no place for (title colour, popup background, visible count) are
     * accepted and not used.
     */
    class Builder(internal val context: Context) {
        internal var textSize: Int? = null
        internal var textColor: Int? = null
        internal var confirmTextColor: String? = null
        internal var province: String = ""
        internal var city: String = ""
        internal var district: String = ""
        internal var provinceCyclic = true
        internal var cityCyclic = true
        internal var districtCyclic = true
        internal var itemPadding = 0

        /** Wheel text size in sp (applied from API 29). */
        fun textSize(textSize: Int) = apply { this.textSize = textSize }

        fun titleTextColor(color: String) = this

        fun backgroundPop(color: Int) = this

        fun province(province: String) = apply { this.province = province }

        fun city(city: String) = apply { this.city = city }

        fun district(district: String) = apply { this.district = district }

        /** Wheel text colour (applied from API 29). */
        fun textColor(color: Int) = apply { this.textColor = color }

        fun provinceCyclic(cyclic: Boolean) = apply { this.provinceCyclic = cyclic }

        fun cityCyclic(cyclic: Boolean) = apply { this.cityCyclic = cyclic }

        fun districtCyclic(cyclic: Boolean) = apply { this.districtCyclic = cyclic }

        fun visibleItemsCount(count: Int) = this

        /** Padding around the wheels, in dp. */
        fun itemPadding(padding: Int) = apply { this.itemPadding = padding }

        /** Colour of the confirm button, as "#RRGGBB". */
        fun confirTextColor(color: String) = apply { this.confirmTextColor = color }

        fun build(provinces: List<ProvinceBean>) = CityPicker(this, provinces)
    }
}
