package com.calronix.baselib.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup

/**
 * The bottom tab bar: a RadioGroup whose direct RadioButton children are the tabs.
 */
class CaiNiaoRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs)
