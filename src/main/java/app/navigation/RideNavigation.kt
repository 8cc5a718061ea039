package app.navigation

/** Opens the status of the ride [rideId]; [replace] when it takes the booking screen's place. */
data class RideNavigation(val rideId: String, val replace: Boolean)
