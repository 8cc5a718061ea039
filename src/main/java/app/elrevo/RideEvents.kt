/*
 * Declares the inputs and outputs of the passenger editing screen for a booked ride, plus small
 * helpers around them. RideEvent values carry what happened (ride loaded, rows selected or
 * removed, passengers added or changed, a price delta computed). RideEffect values carry work to
 * run: open the editor, update passengers on the ride, compute a fare or check the referral
 * prompt. The plain *Event types are what reaches the screen. Extension functions give the API
 * models and Money the short accessors, subtraction and sign tests the view model reads.
 */
package app.elrevo

import androidx.fragment.app.Fragment
import app.bootstrap.FormatMoneyAction
import booking.BookingConstraints
import com.dormeria.lib.api.models.ApiFareResponse
import com.dormeria.lib.api.models.ApiMoney
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.ApiRideResponse
import editor.PassengerEditorRequest
import money.Money
import passengermodel.Passenger
import passengermodel.PassengerMapping
import text.ErrorMessage

/** What changes the passengers screen of a booked ride. */
internal sealed class RideEvent {
    data class RideLoaded(
        val ride: ApiRideResponse,
        val product: ApiProduct,
        val bookingConstraints: BookingConstraints,
    ) : RideEvent() {
        /**
         * A custom getter with no backing field, so every read maps ride.passengers through
         * PassengerMapping again, with the third argument fixed to true.
         */
        val passengers: List<Passenger> get() = PassengerMapping.passengers(ride.passengers, product, true)
    }

    data class ShowError(val message: ErrorMessage) : RideEvent()

    data class ShowMessage(val message: ErrorMessage) : RideEvent()

    /** Adds a passenger. */
    data object Noop : RideEvent()

    /**
     * Both index events carry only a position. Nothing here checks it against the list's size.
     */
    data class Selected(val index: Int) : RideEvent()

    data class Removed(val index: Int) : RideEvent()

    /**
     * Holds the Fragment itself, so keeping this event also keeps the fragment reachable.
     */
    data class HostAttached(val hostFragment: Fragment) : RideEvent()

    data class PassengerAdded(val passenger: Passenger) : RideEvent()

    data class PassengerModified(val index: Int, val passenger: Passenger) : RideEvent()

    data object ReferralPromptRequested : RideEvent()
}

/**
 * Declared at top level but still a subtype of the sealed RideEvent, so an exhaustive when over
 * RideEvent must handle it and RideUpdated too.
 */
internal data class PriceDeltaCalculated(val priceDelta: PriceDelta) : RideEvent()

internal data class RideUpdated(val ride: ApiRideResponse) : RideEvent()

/** How much the fare changes with the new passengers. */
internal data class PriceDelta(val amount: Money, val currency: String)

/** What the passengers screen asks to be done. */
internal sealed class RideEffect {
    data class OpenPassengerEditor(val request: PassengerEditorRequest) : RideEffect()

    data object Close : RideEffect()

    data class ShowError(val message: ErrorMessage) : RideEffect()

    data class ShowMessage(val message: ErrorMessage) : RideEffect()

    /**
     * Bundles everything needed to write the new list onto the ride: the host fragment, the ride
     * id, the passengers, the ride's version and an optional fare version. fareVersion may be
     * null.
     */
    data class UpdatePassengers(
        val hostFragment: Fragment,
        val rideId: String,
        val passengers: List<Passenger>,
        val rideVersion: Int,
        val fareVersion: Int?,
    ) : RideEffect()

    data object ShowReferralPrompt : RideEffect()

    data object MarkReferralPromptShown : RideEffect()

    /**
     * Pairs the current fare with the passenger list the new fare is to be computed for.
     */
    data class CalculateFare(val fare: ApiFareResponse, val passengers: List<Passenger>) : RideEffect()

    /**
     * Carries only the passenger count, not the list itself.
     */
    data class CheckReferralPrompt(val passengerCount: Int) : RideEffect()
}

// What the screen is told, through its event bus.
internal data object CloseEvent

/**
 * ErrorEvent and MessageEvent both wrap an ErrorMessage. They differ only by type, which decides
 * how the screen shows them.
 */
internal data class ErrorEvent(val message: ErrorMessage)

internal data class MessageEvent(val message: ErrorMessage)

internal data class OpenEditorEvent(val request: PassengerEditorRequest)

internal data object ReferralPromptEvent

/** A product whose passengers need a name or options can't get a default passenger. */
internal fun requiresPassengerDetails(product: ApiProduct): Boolean =
    product.rideOptions.passengers.nameRequiredIfNoPublicTransportTicket || product.passengerOptions.isNotEmpty()

/**
 * Builds a new ErrorMessage from the resource on every call. updateFailedMessage below does the
 * same with a different text.
 */
internal fun updateRejectedMessage(): ErrorMessage = ErrorMessage.fromResource(R.string.passengers_update_rejected)

internal fun updateFailedMessage(): ErrorMessage = ErrorMessage.fromResource(R.string.passengers_update_failed)

// The ride, fare and product under the short member names the view model reads.
internal fun ApiRideResponse.a(): Int = version
/**
 * Null when the ride carries no fare.
 */
internal fun ApiRideResponse.m(): ApiFareResponse? = fare
internal fun ApiRideResponse.r(): List<ApiRideResponse.ZalnoTro> = passengers
internal fun ApiRideResponse.v(): String = productId
internal fun ApiProduct.r(): List<ApiProduct.PassengerType> = passengerTypes
internal fun ApiFareResponse.a(): Int = version
/**
 * The fare's booking price as ApiMoney. a() and b() below read its amount and currency.
 */
internal fun ApiFareResponse.b(): ApiMoney = bookingPrice
internal fun ApiMoney.a(): Int = amount
internal fun ApiMoney.b(): String = currency

/**
 * Subtracts the amounts and keeps the receiver's currency, for example Money(500, "EUR") -
 * Money(300, "EUR") gives Money(200, "EUR").
 */
internal operator fun Money.minus(other: Money): Money = Money(amount - other.amount, currency)
internal fun Money.isZero(): Boolean = amount == 0
/**
 * Integer.signum maps the amount to -1, 0 or 1, so an amount of -250 gives -1 and 0 gives 0.
 */
internal fun Money.signum(): Int = Integer.signum(amount)

/**
 * The currency argument is ignored, so the result depends only on the Money passed in.
 */
internal fun FormatMoneyAction.format(money: Money, @Suppress("UNUSED_PARAMETER") currency: String): ErrorMessage =
    format(money)
