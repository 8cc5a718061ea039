package app.navigation.destinations

import payment.PaymentInput

/** The details (the invoice and receipts) of the ride [rideId]. */
data class DetailsAction(val rideId: String) : PaymentInput

/** The status screen of the ride [rideId]. */
@Suppress("FunctionName")
fun RideAction(rideId: String) = routes.RideDetailRoute(rideId, false)

/** The ticket [ticketId] of the ride [rideId], titled [title]; [enabled] while it can still be used. */
data class TicketAction(val ticketId: String, val title: String, val rideId: String, val enabled: Boolean) : PaymentInput

/** The rating screen of the ride that [args] name. */
data class RatingAction(val args: models.RatingArgs) : PaymentInput

typealias StationAction = destinations.StationAction

typealias TicketLinkAction = routes.TicketRoute
