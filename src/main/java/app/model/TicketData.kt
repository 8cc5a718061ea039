package app.model

import payload.Payload

/** A ride's ticket as the ride screen opens it: a choice of the provider's venues, or a link. */
sealed class TicketData : Payload {
    data class Options(val action: String, val items: List<Item>) : TicketData()

    data class Link(val link: String) : TicketData()

    /** A venue, titled for the choice; [value] is its id. */
    data class Item(val title: String, val value: String)
}
