/*
 * Adds a reminder path to a Knot. After the first state that is payment selection with an options
 * step, the Refresher is queried. A non-null result becomes a NotificationShown event. The reducer
 * turns that event into a DismissAction, and binding that action sends the notification through
 * NotificationSender.
 */
package app.booking

import app.booking.actions.Refresher
import ride.BookingStep
import ride.RideState
import app.flow.Feature
import app.flow.observeSuspend
import app.rx.FlowAdapters
import flowdsl.Knot
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import notification.NotificationSender

class ReminderFeature(
    private val getRenewableTicketReminderAction: Refresher,
    private val notificationSender: NotificationSender,
) : Feature<Knot> {
    override fun register(knot: Knot) {
        knot.registerPrime {
            events {
                observeSuspend {
                    // Waits for the first ready booking step before looking up a reminder
                    FlowAdapters.toFlow(knot.state)
                        .filterIsInstance<RideState.PaymentSelectionLoaded>()
                        .map { it.bookingStep }
                        .filterIsInstance<BookingStep.Options>()
                        .first()

                    // When refresh returns null, the block yields null instead of an event.
                    getRenewableTicketReminderAction.refresh()
                        ?.let { NotificationShown(it) }
                }
            }

            changes {
                reduce<NotificationShown> {
                    // The state is kept as is, and a DismissAction carrying the same notification
                    // is queued.
                    reduceWith(this, DismissAction(it.notification))
                }
            }

            actions {
                // The notification is sent here, as the side effect of DismissAction, not in the
                // reducer.
                bind<DismissAction> { notificationSender.send(it.notification) }
            }
        }
    }
}
