// Material date picker types under the short names the code uses.
package com.google.android.material.datepicker

typealias a_2 = CalendarConstraints
typealias j_2<S> = DateSelector<S>
typealias m_2 = DateValidatorPointForward
typealias r_2<S> = MaterialDatePicker<S>
typealias x_2<S> = OnSelectionChangedListener<S>

// CalendarConstraints.Builder members under the short names the code calls
fun CalendarConstraints.Builder.e(validator: CalendarConstraints.DateValidator): CalendarConstraints.Builder =
    setValidator(validator)
fun CalendarConstraints.Builder.b(end: Long): CalendarConstraints.Builder = setEnd(end)
fun CalendarConstraints.Builder.d(start: Long): CalendarConstraints.Builder = setStart(start)

// MaterialDatePicker members under the short names the code calls
fun <S> MaterialDatePicker<S>.Y(listener: MaterialPickerOnPositiveButtonClickListener<in S>): Boolean =
    addOnPositiveButtonClickListener(listener)
