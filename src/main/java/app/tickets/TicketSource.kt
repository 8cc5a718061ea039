package app.tickets

import tickets.TicketTarget

/** Where a ticket screen is opened from, under the name the ride screen uses. */
object TicketSource {
    @Suppress("FunctionName")
    fun Link(link: String): TicketTarget = TicketTarget.TicketLink(link)
}
