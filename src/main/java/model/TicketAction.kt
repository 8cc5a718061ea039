package model

/** How a booked ride's tickets are reached: one link, or one of the provider's venues. */
sealed class TicketAction {
    data class SingleTicketAction(val link: String) : TicketAction()

    data class MultiTicketAction(val provider: String, val decoders: List<Decoder>) : TicketAction()

    /** A venue whose ticket the provider issues. */
    data class Decoder(val venueId: String, val siteName: String)
}
