package app.di4

import android.content.SharedPreferences
import app.flow.util.DialogEvents
import app.permission.CreateRideAction
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.compositeKnot
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.flow.StateFlow
import preferences.StringPreference
import ride.RideState
import selection.Resolvable

/**
 * The home map's own parts: its knot, its disposables, its event queues, the product to preselect
 * ([productId], null for none), the ends and time of the ride it opens with, and the two saved reminder flags.
 */
class RepositoryModule(
    private val productId: String?,
    private val pickup: Resolvable? = null,
    private val destination: Resolvable? = null,
    private val time: app.booking.model.BookingTime? = null,
) {

    /**
     * The home map's knot, planning from the start (from [pickup] to [destination] where the map
     * is opened with them), with the location permission as far as it is known yet.
     */
    fun provideApiService(permission: CreateRideAction): CompositeKnot<RideState> {
        val granted = (permission.permissionState() as? StateFlow<Boolean>)?.value
        return compositeKnot {
            state { initial = RideState.Planning(origin = pickup?.selection, destination = destination?.selection, locationPermission = granted, time = time) }
        }
    }

    fun provideDispatcher(): CompositeDisposable = CompositeDisposable()

    /** The navigation events. */
    fun provideSettings(): DialogEvents = DialogEvents()

    /** The snackbar events. */
    fun provideExecutor(): DialogEvents = DialogEvents()

    /** The dialog events. */
    fun provideLogger(): DialogEvents = DialogEvents()

    fun provideProcess(): String? = productId

    /** Whether the user acknowledged the payment method reminder. */
    fun providePreferences(prefs: SharedPreferences): StringPreference =
        StringPreference(prefs, "has_acknowledged_payment_method_reminder")

    /** Whether the ticket reminder was shown. */
    fun provideUsers(prefs: SharedPreferences): StringPreference =
        StringPreference(prefs, "has_shown_ticket_reminder")
}
