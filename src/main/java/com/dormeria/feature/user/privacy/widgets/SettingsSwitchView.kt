package com.dormeria.feature.user.privacy.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.SwitchCompat

/**
 * A settings row: a labelled switch (android:text) with a progress indicator while its value is
 * saved. The listener hears the user's toggles only, not [setChecked].
 */
class SettingsSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private val switch = SwitchCompat(context)
    private val progress = ProgressBar(context).apply { visibility = GONE }
    private var listener: ((Boolean) -> Unit)? = null
    private var binding = false

    init {
        val values = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        switch.text = values.getText(0)
        values.recycle()
        addView(switch, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        switch.setOnCheckedChangeListener { _, isChecked -> if (!binding) listener?.invoke(isChecked) }
    }

    fun setOnCheckedChangeListener(onCheckedChange: (Boolean) -> Unit) {
        listener = onCheckedChange
    }

    fun setChecked(checked: Boolean) {
        binding = true
        switch.isChecked = checked
        binding = false
    }

    fun isChecked(): Boolean = switch.isChecked

    /** Toggles the switch as a tap does. */
    fun toggle() = switch.toggle()

    fun setProgressVisible(visible: Boolean) {
        progress.visibility = if (visible) VISIBLE else GONE
        switch.isEnabled = !visible
    }
}
