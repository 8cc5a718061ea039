package app.booking.model

import java.time.LocalDate
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** The further dates a ride is booked for as a series. */
data class RideSeries(val dates: List<LocalDate>)

@OptIn(ExperimentalContracts::class)
fun RideSeries?.hasDates(): Boolean {
    contract { returns(true) implies (this@hasDates != null) }
    return this != null && dates.isNotEmpty()
}

/** A series repeats the ride on at least one further date. */
fun RideSeries?.isRecurring(): Boolean = hasDates()
