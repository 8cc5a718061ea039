package app.booking.cancel

/** Cancels the created ride [rideId] at its [rideVersion]. */
data class CancelRideAction(val rideId: String, val rideVersion: Int)
