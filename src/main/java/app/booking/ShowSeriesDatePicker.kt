/*
 * Holds a list of dates with start and end values as Long.
 */
package app.booking

internal data class ShowSeriesDatePicker(
    val dates: List<*>,
    val startDate: Long,
    val endDate: Long
)
