package app.fragment

import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import java.time.LocalDate
import java.time.ZoneOffset

typealias BackPressHandler = base.BackPressHandler

/** The day a birthday picker opens at when none is set: today, 18 years ago (UTC midnight). */
fun defaultMillis(): Long = LocalDate.now().minusYears(18).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

/** Shows a date picker; [onDatePicked] gets the picked day as UTC epoch milliseconds. */
fun FragmentManager.showDatePicker(
    title: String,
    selectedUtcMillis: Long = MaterialDatePicker.todayInUtcMilliseconds(),
    constraints: CalendarConstraints? = null,
    onDatePicked: (Long) -> Unit,
) = MaterialDatePicker.Builder.datePicker()
    .setTitleText(title)
    .setSelection(selectedUtcMillis)
    .apply { constraints?.let(::setCalendarConstraints) }
    .build()
    .apply { addOnPositiveButtonClickListener { onDatePicked(it) } }
    .show(this, null)

/** A date picker that offers today and later days only. */
fun FragmentManager.showFutureDatePicker(title: String, onDatePicked: (Long) -> Unit) = showDatePicker(
    title,
    constraints = CalendarConstraints.Builder().setValidator(DateValidatorPointForward.now()).build(),
    onDatePicked = onDatePicked,
)

/** A date picker over the year before and after today. */
fun FragmentManager.showDatePickerWithLimits(title: String, onDatePicked: (Long) -> Unit) {
    val today = LocalDate.now()
    fun millis(day: LocalDate) = day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    showDatePicker(
        title,
        constraints = CalendarConstraints.Builder().setStart(millis(today.minusYears(1))).setEnd(millis(today.plusYears(1))).build(),
        onDatePicked = onDatePicked,
    )
}
