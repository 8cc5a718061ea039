/*
 * Registers JustChangeSupplier as the only event source, so the knot receives one ResultAction
 * change, which starts the data load.
 */
package credits

import de.halfbit.knot3.EventsBuilder

object CreditsEventsConfig : (EventsBuilder<CreditCardChange>) -> Unit {

    override fun invoke(events: EventsBuilder<CreditCardChange>) {
        configureEvents(events)
    }

    private fun configureEvents(events: EventsBuilder<CreditCardChange>) {
        events.source(JustChangeSupplier)
    }
}
