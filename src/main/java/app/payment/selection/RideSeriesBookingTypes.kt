package app.payment.selection

import androidx.fragment.app.Fragment
import app.booking.actions.BookingValidity
import app.paymentmethod.PaymentMethod
import com.dormeria.feature.ride.creation.domain.PaymentSelection
import com.dormeria.lib.api.models.ApiOfferedSolution
import com.dormeria.lib.api.models.ApiProduct
import de.halfbit.knot3.ActionsBuilder
import de.halfbit.knot3.Watcher
import io.reactivex.rxjava3.core.Observable
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Optional
import money.Money
import rideseries.RideSeriesNotifier
import text.ErrorMessage

/** Booking the ride (or its series) from the booking sheet. */
interface BookingFeature {
    /** Booking can't be started: nothing loaded yet, or the booking runs or is done. */
    fun bookingBlocked(): Observable<Boolean>

    fun bannerMessage(): Observable<ErrorMessage>

    /** The series' dates can't be changed any more. */
    fun seriesLocked(): Observable<Boolean>

    fun cancel()

    fun bookingValidity(): Observable<BookingValidity>

    fun solutionDetails(): Observable<OfferedSolutionDetails>

    /** Seconds left to confirm a pending booking. */
    fun countdownSeconds(): Observable<Int>

    fun hasMultipleDates(): Observable<Boolean>

    fun createBooking(hostFragment: Fragment)

    /** The price of the ride, once the server has one. */
    fun tripEvents(): Observable<Optional<Money>>
}

/** What the booking sheet says about the chosen offer: its time (or the series' dates) and vehicles. */
sealed class OfferedSolutionDetails {
    data object Unknown : OfferedSolutionDetails()

    data class Single(val time: ErrorMessage, val vehicles: ErrorMessage, val duration: ErrorMessage) : OfferedSolutionDetails()

    data class Multiple(val title: ErrorMessage, val vehicles: ErrorMessage, val dates: String) : OfferedSolutionDetails()
}

/** The method the ride is paid with; none while the methods aren't loaded. */
internal fun toPaymentMethod(selection: PaymentSelection): PaymentMethod? =
    (selection as? PaymentSelection.Present)?.selected

/** The day [instant] falls on in [zone]; null without an instant. */
internal fun toLocalDate(instant: Instant?, zone: ZoneId): LocalDate? =
    instant?.atZone(zone)?.toLocalDate()

internal fun RideSeriesNotifier.notify(rideSeriesId: String) = getRideSeries(rideSeriesId)

// The offered solution's parts under the names the booking feature reads them by.
internal fun ApiOfferedSolution.e(): List<ApiOfferedSolution.Hop> = hops
internal fun ApiOfferedSolution.Hop.d(): com.dormeria.lib.api.models.ApiLocation? = origin
internal fun ApiOfferedSolution.Hop.e(): com.dormeria.lib.api.models.ApiLocation? = destination
internal fun ApiOfferedSolution.Hop.h(): ApiOfferedSolution.Hop.Vehicle? = vehicle
internal fun ApiOfferedSolution.Hop.b(): ApiOfferedSolution.Hop.Details? = details
internal fun com.dormeria.lib.api.models.ApiLocation.f(): List<Instant> = times
internal fun ApiOfferedSolution.Hop.Vehicle.g(): String = name
internal fun ApiOfferedSolution.Hop.Details.b(): String? = label

internal val ApiProduct.timeZone: ZoneId get() = timezone

/** Runs [block] for each action of type [A]. */
@Suppress("UNCHECKED_CAST")
internal inline fun <reified A : Any> ActionsBuilder<*, *>.effect(noinline block: (A) -> Unit) =
    (this as ActionsBuilder<Any, Any>).watch(Watcher(A::class.java, block))
