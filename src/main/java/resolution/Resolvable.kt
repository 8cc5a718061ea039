package resolution

import trip.BookingTime

/** The time of a trip search: chosen for the ride ([RideLeg]), or not yet ([Open]). */
sealed class Resolvable {
    abstract val value: BookingTime?

    data class RideLeg(override val value: BookingTime) : Resolvable()

    data object Open : Resolvable() {
        override val value: BookingTime? get() = null
    }
}
