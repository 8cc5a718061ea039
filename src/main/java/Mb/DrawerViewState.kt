package Mb

import androidx.fragment.app.FragmentManager
import app.datepicker.showDateSelectionPopup
import com.google.android.material.datepicker.MaterialDatePicker

/** The date picker of a form: days as UTC midnight in milliseconds, as the Material picker gives them. */
object DrawerViewState {

    fun initialSelectionMillis(): Long = MaterialDatePicker.todayInUtcMilliseconds()

    fun showDatePickerDialog(fragmentManager: FragmentManager, title: String, selectedMillis: Long, onDateSelected: (Long) -> Unit) =
        fragmentManager.showDateSelectionPopup(null, selectedMillis, title, onDateSelected)
}
