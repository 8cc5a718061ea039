package app.booking.model

/** A passenger of a booking: its type slug, the passenger options chosen for it and its vouchers. */
data class Passenger(
    val type: String,
    val options: Map<String, Any> = emptyMap(),
    val firstName: String? = null,
    val lastName: String? = null,
    val vouchers: List<String> = emptyList(),
)
