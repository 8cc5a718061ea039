package draft

import app.booking.model.BookingOptions

/** A ride being put together before it is booked: the product and the booking options chosen so far. */
data class RideDraft(val productId: String, val options: BookingOptions)
