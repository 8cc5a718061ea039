/*
 * Turns ride state into on-screen announcements. Whenever the state is a loaded payment selection
 * whose step is a Route, the step's meta items are mapped to notifications. They pass through a
 * change and an action, and the notification sender shows them.
 */
package app.booking

import app.flow.Feature
import app.belvaren.flatMapSingleNullable
import knot.Knot
import notification.Notification
import notification.NotificationSender
import ride.RideState
import ride.Route

internal class AnnouncementFeature(
    private val notificationSender: NotificationSender
) : Feature<Knot> {

    /**
     * The only change this feature reduces, carrying notifications already built from a step item.
     */
    private sealed class Change {
        data class NewAnnouncement(val notifications: List<Notification>) : Change()
    }

    private sealed class Action {
        data class ShowAnnouncement(val notifications: List<Notification>) : Action()
    }

    override fun register(knot: Knot) {
        knot.registerPrime<Change, Action> {

            events {
                source {
                    // Nothing in this chain drops repeats, so every re-emitted matching state
                    // produces a new announcement.
                    knot.state
                        .ofType(RideState.PaymentSelectionLoaded::class.java)
                        .map { it.step }
                        .ofType(Route::class.java)
                        .flatMapSingleNullable { step ->
                            step.meta.items
                        }
                        .map { item ->
                            val notifications = AnnouncementMapper.toAnnouncements(item)

                            Change.NewAnnouncement(notifications)
                        }
                }
            }

            changes {
                // The reducer returns the same state and only attaches the action, so announcing
                // never alters ride state.
                reduce<Change.NewAnnouncement> { change ->
                    withAction(
                        state = this,
                        action = Action.ShowAnnouncement(change.notifications)
                    )
                }
            }

            actions {
                // Showing happens here as a side effect, after the reducer has run.
                bind<Action.ShowAnnouncement> { action ->
                    notificationSender.show(action.notifications)
                }
            }
        }
    }
}
