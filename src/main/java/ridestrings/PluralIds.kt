package ridestrings

/**
 * Plural resources of the ride status texts.
 */
object PluralIds {
    const val MINUTES = R.plurals.minutes
    const val times = R.plurals.times
    const val times_with_address = R.plurals.times_with_address
}
