package app.booking.model

/** A ride option the product offers, with the value chosen for it (if any). */
data class RideOption(val id: String, val value: Any? = null) : java.io.Serializable
