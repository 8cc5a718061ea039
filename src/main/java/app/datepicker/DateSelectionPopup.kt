package app.datepicker

import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker

/**
 * Shows a date picker within [constraints] (any day without), titled [title] where given, starting on
 * [selection] (epoch ms); [onPicked] gets the picked day.
 */
fun FragmentManager.showDateSelectionPopup(constraints: CalendarConstraints?, selection: Long, title: String? = null, onPicked: (Long) -> Unit) {
    val picker = MaterialDatePicker.Builder.datePicker()
        .apply { constraints?.let(::setCalendarConstraints) }
        .apply { title?.let(::setTitleText) }
        .setSelection(selection)
        .build()
    picker.addOnPositiveButtonClickListener { onPicked(it) }
    picker.show(this, "dateSelectionPopup")
}
