package app.booking

import app.booking.model.BookingTime
import app.ride.state.PreBookingConfig
import com.dormeria.lib.api.models.ApiProduct
import de.halfbit.knot3.Effect
import de.halfbit.knot3.PrimeBuilder
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import ride.BookingStep

/** The choice between a ride now and a pre-booked one, on the time step of the booking map. */
interface PreBookingTimeContent : TimeSelectionActions {
    /** Which of now and later the product offers. */
    val bookabilityModes: Observable<BookabilityMode>

    val hasSelectedTime: Observable<Boolean>

    /** Opens the pre-booking date and time sheet. */
    fun onPreBookingClicked()

    /** Books the ride for now. */
    fun onConfirmClicked()
}

enum class BookabilityMode { AdHocAndPreBook, PreBookOnly, AdHocOnly }

/** The further dates of a ride series. */
typealias RideSeries = app.booking.model.RideSeries

/** A ride as soon as possible. */
internal val BookingTime.Companion.AdHoc: BookingTime get() = BookingTime.Now

internal val ApiProduct.b: Boolean get() = adHocBookable

internal val ApiProduct.t: Boolean get() = prebookable

/** The knot's change consumer. */
internal fun Knot.input(): Consumer<Any> = change

internal inline fun <reified T : Any> Observable<*>.ofType(): Observable<T> = ofType(T::class.java)

/** The time step with the time chosen; the time step keeps no picker config. */
@Suppress("UNUSED_PARAMETER")
internal fun BookingStep.Time.copy(bookingTime: BookingStep.TimeSelection, preBookingConfig: PreBookingConfig?): BookingStep.Time =
    copy(time = bookingTime)

internal val BookingStep.Time.bookingTime: BookingStep.TimeSelection? get() = time

// Reducer helpers of the time features, under the names they call BookingPrimes' keep and keepWith
internal fun <S : Any, A : Any> PrimeBuilder.ChangesBuilder<S, *, A>.update(state: S): Effect<S, A> = keep(state)

internal fun <S : Any, A : Any> PrimeBuilder.ChangesBuilder<S, *, A>.emit(state: S, action: A): Effect<S, A> = keepWith(state, action)

internal fun <S : Any> PrimeBuilder.ChangesBuilder<S, *, *>.unhandled(state: S, change: Any): Nothing = state.unexpected(change)
