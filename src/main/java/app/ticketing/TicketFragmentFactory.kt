package app.ticketing

import androidx.fragment.app.Fragment
import app.ticket.Ticket

/** Makes the screen that shows a ticket; found through java.util.ServiceLoader. */
interface TicketFragmentFactory {
    fun createFragment(ticket: Ticket): Fragment
}
