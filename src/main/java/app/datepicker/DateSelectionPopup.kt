package app.datepicker

import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker

/** Shows a date picker within [constraints], starting on [selection] (epoch ms); [onPicked] gets the picked day. */
fun FragmentManager.showDateSelectionPopup(constraints: CalendarConstraints, selection: Long, onPicked: (Long) -> Unit) {
    val picker = MaterialDatePicker.Builder.datePicker()
        .setCalendarConstraints(constraints)
        .setSelection(selection)
        .build()
    picker.addOnPositiveButtonClickListener { onPicked(it) }
    picker.show(this, "dateSelectionPopup")
}
