package search

import endpoints.EndpointKind
import payment.PaymentInput

/** The location search for one end of the ride, starting from [address] where one is set. */
data class SearchScreen(val lounge: EndpointKind, val address: String?) : PaymentInput
