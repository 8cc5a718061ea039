package Mb

import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.MaterialDatePicker

/** The date picker of a form: days as UTC midnight in milliseconds, as the Material picker gives them. */
object DrawerViewState {

    fun initialSelectionMillis(): Long = MaterialDatePicker.todayInUtcMilliseconds()

    fun showDatePickerDialog(fragmentManager: FragmentManager, title: String, selectedMillis: Long, onDateSelected: (Long) -> Unit) {
        val picker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(title)
            .setSelection(selectedMillis)
            .build()
        picker.addOnPositiveButtonClickListener { onDateSelected(it) }
        picker.show(fragmentManager, "date_picker")
    }
}
