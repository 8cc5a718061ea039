package app.booking

import app.booking.model.Passenger
import app.booking.model.RideOption
import booking.BookingConstraints
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.flow.Flow
import text.Text

/** What the booking sheet of the options step asks of the booking. */
interface BookingPresenter {
    val events: Observable<EditPassengersRequest>

    fun showItems(passengers: List<Passenger>)

    fun reload()

    fun clearSelection()

    fun getRouteState(): Flow<RouteState>

    fun expandDetails()

    fun collapseDetails()

    fun onItemSelected(option: RideOption, value: Any)

    fun openMap()
}

/** Asks to edit the passengers of the booking within its constraints. */
data class EditPassengersRequest(val passengers: List<Passenger>, val constraints: BookingConstraints)

/** The route the options step shows: loading, or its ends, time, passengers and ride options. */
sealed class RouteState {
    data object Loading : RouteState()

    data class Content(
        val origin: Text,
        val destination: Text,
        val bookingTime: Text,
        val passengers: Text,
        val hasMultiplePassengers: Boolean,
        val rideOptions: List<RideOption>,
    ) : RouteState()
}

/** Asks whether the payment method reminder has to be shown before a ride is created. */
interface PaymentMethodReminderDelegate {
    suspend fun loadSuspend(): Boolean
}
