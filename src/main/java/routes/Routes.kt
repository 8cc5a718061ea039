package routes

import app.booking.model.BookingTime
import geo.GeoPoint
import models.CancelArgs
import payment.PaymentInput
import resolve.Resolvable
import tickets.TicketTarget

/** The invoice of the ride with this id. */
data class InvoiceRoute(val rideId: String) : PaymentInput

/** The ride with this id; [fromList] when opened from the booked rides. */
data class RideDetailRoute(val rideId: String, val fromList: Boolean) : PaymentInput

/** Cancelling the ride or series that [args] names. */
data class CancelRoute(val args: CancelArgs) : PaymentInput

data class TicketRoute(val target: TicketTarget) : PaymentInput

/** A new booking from [origin] to [destination], at [time] or, without one, as soon as possible. */
data class Route(
    val origin: Resolvable<GeoPoint>,
    val destination: Resolvable<GeoPoint>,
    val time: Resolvable<BookingTime>? = null,
) : PaymentInput

/** The rides of the ride series [rideSeriesId]. */
data class SeriesDetailRoute(val rideSeriesId: String) : PaymentInput
