package app.booking

import Cf.o_2
import app.flow.util.DialogEvents

/**
 * Exposes the queue's events through publish(), called once when the source is built.
 */
class DialogEventSource(dialogEventQueue: DialogEvents) : DialogEventsProvider {
    override val dialogEvents: o_2<*> = with(dialogEventQueue) { publish() }
}
