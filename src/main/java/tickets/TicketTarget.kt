package tickets

import java.io.Serializable

/** What the ticket screen opens: a ticket behind a link, or a provider's ticket for a venue. */
sealed class TicketTarget : Serializable {
    data class TicketLink(val link: String) : TicketTarget()

    data class Venue(val provider: String, val venueId: String) : TicketTarget()
}
