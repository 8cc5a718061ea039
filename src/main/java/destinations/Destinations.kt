package destinations

import payment.PaymentInput

/** The screen telling the user to add a payment method first. */
data object NoPaymentMethods : PaymentInput

/** The ticket shop, for the ride [rideId] or, without one, for tickets of no ride. */
data class StationAction(val rideId: String?) : PaymentInput
