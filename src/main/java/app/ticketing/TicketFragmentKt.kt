/*
 * Builds a ticket's fragment with the first TicketFragmentFactory ServiceLoader finds; none
 * registered throws.
 */
package app.ticketing

import androidx.fragment.app.Fragment
import app.ticket.Ticket
import java.util.ServiceLoader

fun fragmentForTicket(ticket: Ticket): Fragment =
    ServiceLoader.load(TicketFragmentFactory::class.java).first().createFragment(ticket)
