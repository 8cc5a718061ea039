package ride

/** A trip assembled from a product, a booking time and a payment method (`app.booking.actions.Builder`). */
interface TripDraft
