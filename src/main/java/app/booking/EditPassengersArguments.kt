/*
 * Pairs an untyped passenger list with its booking constraints as data.
 */
package app.booking

import booking.BookingConstraints

internal data class EditPassengersArguments(
    val passengers: List<*>,
    val constraints: BookingConstraints
)
