package app.navigation

import payment.PaymentInput

/** Opens the status of the ride [rideId]; [fromList] when it is opened from the booked rides list, not as the ride just booked. */
data class RideNavigation(val rideId: String, val fromList: Boolean) : PaymentInput
