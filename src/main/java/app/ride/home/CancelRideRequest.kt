package app.ride.home

/**
 * Asks for the created ride [rideId] of [product] to be cancelled at its [rideVersion], the version
 * its last update gave: sent as the booking steps back from the ride or its offers, performed by
 * [app.booking.CancelRideFeature].
 */
internal data class CancelRideRequest(val rideId: String, val product: String, val rideVersion: Int)

/** Asks for a search for offers that has no update yet, so no version to cancel at, to be stopped. */
data object CancelSearch
