/*
 * Builds a date picker around a DateSelection seeded with the given dates and limits its calendar
 * with a DateRangeValidator over startMillis to endMillis. Selections reach the caller through
 * onDatesSelected, read from dateSelection rather than from the value the picker passes in.
 */
package ride.creation.bottomsheet

import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import widgets.PickerViewIds
import com.google.android.material.datepicker.b
import com.google.android.material.datepicker.d
import com.google.android.material.datepicker.Y
import H4.S

object DatePickerDialogs {
    fun show(
        fragmentManager: FragmentManager,
        dates: List<Long>,
        startMillis: Long,
        endMillis: Long,
        onDatesSelected: (List<Long>) -> Unit,
    ) {
        val dateSelection = DateSelection()
        dateSelection.setSelection(dates)

        // The picker's argument is ignored; the current contents of dateSelection are copied with
        // toList, so the caller gets a snapshot and not the live selection.
        val callback = { _: List<Long> ->
            onDatesSelected.invoke(dateSelection.selectedDates().toList())
        }

        val datePicker = MaterialDatePicker.Builder.customDatePicker(dateSelection)
            .setCalendarConstraints(
                CalendarConstraints.Builder()
                    .setValidator(DateRangeValidator(startMillis, endMillis))
                    .d(startMillis).b(endMillis).build()
            ).build()

        datePicker.Y { callback.invoke(it) }
        datePicker.S(fragmentManager, "datesPicker")

        // Hide the toggle view inside the shown picker dialog
        datePicker.viewLifecycleOwnerLiveData.observe(datePicker) { owner ->
            if (owner != null) {
                // If the view is not yet available or the toggle id is not found, nothing is
                // hidden and no error is raised.
                datePicker.view?.findViewById<View>(PickerViewIds.headerToggle)?.visibility = View.GONE
            }
        }
    }
}
