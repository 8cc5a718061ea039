package app.booking.state

import ride.RideState

/** Whether the product takes its riders only to and from its fixed stations. */
fun RideState.PaymentSelectionLoaded.isFixedStation(): Boolean = product.requiresFixedStation
