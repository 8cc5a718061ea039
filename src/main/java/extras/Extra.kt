package extras

/** A passenger option of a booking, by its [slug], with the value chosen for it (none yet when null). */
data class Extra(val slug: String, val value: Any? = null)

/** The option that the passenger holds a public transport ticket. */
fun Extra.isTicket(): Boolean = slug == "public_transport_ticket"

fun Extra.withValue(value: Any): Extra = copy(value = value)
