/*
 * Queues notifications from incident fetches and a pushed notification stream, and shows them one
 * at a time, moving on when the current one is dismissed. A knot store reduces Change values into
 * State plus Actions. Fetched or pushed lists become a Notifications change, each ShowNotification
 * action is emitted through the relay exposed as state, and dismissing a non-recurring
 * notification stores its id. Notifications whose ids were stored earlier are filtered out before
 * they reach the reducer. The store is bound to the view model's disposables in init, and
 * ride-series lookups go to the delegate unchanged.
 */
package ride.globalnotifications

import app.flow.attachLogging
import binding.bind
import de.halfbit.knot3.knot
import incident.IncidentProvider
import io.reactivex.rxjava3.core.Observable
import notification.DismissedStore
import notification.Notification
import notification.NotificationProvider
import relay.ActionRelay
import rideseries.RideSeriesNotifier
import base.BaseViewModel

/**
 * A [BaseViewModel] that keeps track of the global notifications to show, such as incidents.
 */
internal class GlobalNotificationStore(
    private val incidentProvider: IncidentProvider,
    private val notificationProvider: NotificationProvider,
    private val dismissedNotificationsRepository: DismissedStore,
    private val delegateRideSeriesNotifier: RideSeriesNotifier,
) : BaseViewModel(), RideSeriesNotifier {

  // Created before the store, whose actions emit into it as soon as it is bound.
  private val notificationsSubject: ActionRelay<Notification> = ActionRelay.create()

  /**
   * Emits each notification picked for display, not the store's internal State.
   */
  val state: Observable<Notification> = notificationsSubject

    private val store = knot<State, Change, Action> {
      attachLogging(
        tag = "GlobalNotifications",
      )

      state {
        initial = State.Initial
      }

      changes {
        reduce { change ->
          when (this) {
            State.Initial -> when (change) {
              // A fetch in Initial only starts the Fetch action, and the state stays Initial until
              // the first Notifications change arrives.
              Change.FetchNotifications -> this + Action.Fetch
              is Change.Notifications -> {
                val allNotifications = change.notifications.toSet()
                val readyState = State.Ready(
                  allNotifications = allNotifications
                )
                when {
                  change.notifications.isNotEmpty() -> {
                    // first() follows the set's iteration order, which for sets built here with
                    // toSet is the provider's list order.
                    val notification = change.notifications.first()
                    readyState.copy(currentlyShowingNotification = notification) +
                      Action.ShowNotification(notification)
                  }
                  else -> {
                    // An empty first batch still moves to Ready with nothing showing, so later
                    // batches take the Ready branch.
                    readyState.only
                  }
                }
              }
              is Change.DismissNotification -> unexpected(change)
            }

            is State.Ready -> when (change) {
              is Change.DismissNotification -> {
                val dismissedNotifications = this.dismissedNotifications + change.notification
                // Picks the first undismissed notification in set order. For example, with all
                // {A,B,C}, dismissing A gives dismissed {A}, and B is shown next. When every
                // notification is dismissed this is null, which leaves nothing showing so the next
                // batch can pick one.
                val showNextNotification = this.allNotifications.firstOrNull { it !in dismissedNotifications }
                // Recurring notifications are dismissed only in this state and are never stored,
                // so filterDismissedNotifications lets them through again.
                val storeDismissedId = if (change.notification.isRecurring) {
                  null
                } else {
                  Action.StoreDismissedNotificationId(change.notification.id)
                }
                this.copy(
                  currentlyShowingNotification = showNextNotification,
                  dismissedNotifications = dismissedNotifications,
                ) + showNextNotification?.let {
                  Action.ShowNotification(it)
                } + storeDismissedId
              }
              Change.FetchNotifications -> this + Action.Fetch
              is Change.Notifications -> {
                // The set union drops notifications that are equal to ones already held, so a
                // repeated fetch adds nothing, and new ones go after existing ones.
                val allNotifications = this.allNotifications + change.notifications
                if (this.currentlyShowingNotification == null) {
                  val nextNotification = allNotifications.firstOrNull { it !in this.dismissedNotifications }
                  val newState = this.copy(
                    allNotifications = allNotifications,
                    currentlyShowingNotification = nextNotification
                  )
                  if (nextNotification == null) {
                    newState.only
                  } else {
                    newState + Action.ShowNotification(nextNotification)
                  }
                } else {
                  // While one is showing, new arrivals are only queued and wait for dismissals to
                  // reach them.
                  this.copy(allNotifications = allNotifications).only
                }
              }
            }
          }
        }
      }

      actions {
        perform<Action.Fetch> {
          // A new Fetch replaces a pending incidents request, so only the latest request's result
          // becomes a change.
          switchMapMaybe {
            incidentProvider.incidents().map {
              Change.Notifications(filterDismissedNotifications(it).toSet())
            }
          }
        }

        watch<Action.StoreDismissedNotificationId> {
          dismissedNotificationsRepository.dismiss(it.notificationId)
        }

        watch<Action.ShowNotification> {
          notificationsSubject.accept(it.notification)
        }
      }

      events {
        source {
          // Pushed notifications go through the same filter and the same Notifications change as
          // fetched incidents.
          notificationProvider.notifications().map {
            Change.Notifications(filterDismissedNotifications(it).toSet())
          }
        }
      }

    }

    private fun filterDismissedNotifications(notifications: List<Notification>) =
      notifications.filter {
        // dismissed is read each time a batch is mapped, so an id stored after an earlier
        // dismissal is excluded from later batches.
        it.isRecurring || it.id !in dismissedNotificationsRepository.dismissed
      }

  init {
    disposables.bind(store)
  }

  /**
   * Notify the user that a notification has been displayed. This will mark the notification as dismissed.
   */
  fun showNotification(notification: Notification) {
    // Must follow the first Notifications batch, because in Initial the reducer treats a dismiss
    // as unexpected.
    store.change.accept(Change.DismissNotification(notification))
  }

  /**
   * Fetches the active incidents waiting to be shown.
   */
  fun fetchNotifications() {
    store.change.accept(Change.FetchNotifications)
  }

  override fun getRideSeries(rideSeriesId: String) =
    delegateRideSeriesNotifier.getRideSeries(rideSeriesId = rideSeriesId)

  // Convenience types

  private sealed class State {
    data object Initial : State()
    // Within the store's lifetime, allNotifications and dismissedNotifications only grow.
    data class Ready(
      val currentlyShowingNotification: Notification? = null,
      val dismissedNotifications: Set<Notification> = emptySet(),
      val allNotifications: Set<Notification> = emptySet(),
    ) : State()
  }

  private sealed class Change {
    data object FetchNotifications : Change()
    data class Notifications(val notifications: Set<Notification>) : Change()
    data class DismissNotification(val notification: Notification) : Change()
  }

  private sealed class Action {
    data object Fetch : Action()
    data class StoreDismissedNotificationId(val notificationId: String) : Action()
    data class ShowNotification(val notification: Notification) : Action()
  }

}
