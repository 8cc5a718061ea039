package ride

/** The payment method a trip is assembled with (`app.booking.actions.Builder`). */
interface TripPaymentMethod
