package app.bootstrap

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow

// What the payment graph hands out besides the actions; the graph's wiring gives them their members.

/** Also buys credit packages for the credits screen. */
interface PaymentCache : PurchaseServiceCreditsAction

interface PaymentConfig

/** Books a created ride, paying with the chosen method first (the booking sheet's book button). */
interface PaymentNavigator : PurchaseRideAction {
    fun purchase(
        hostFragment: androidx.fragment.app.Fragment,
        rideId: String,
        solutionId: String?,
        rideVersion: Int,
        paymentMethod: app.paymentmethod.PaymentMethod?,
    ): io.reactivex.rxjava3.core.Single<FetchResult> = purchaseRide(hostFragment, rideId, solutionId, rideVersion, paymentMethod)
}

typealias PurchaseBookingAction = PaymentNavigator

interface PaymentAnalytics

interface PaymentErrorHandler

interface PaymentDispatcher

interface PaymentLogger

interface PaymentStateStore

/** Opens the screen that adds a payment method of a type. */
interface GetAddPaymentMethodScreenAction {
    enum class PaymentMethodType { CreditCard, Paypal, Sepa }

    /** The kinds of payment method as the credits screen names them. */
    enum class PaymentType { CreditCard, Paypal, Sepa }

    /** Where a payment method of [type] is added, or why it can't be. */
    suspend fun route(type: PaymentMethodType): result.Result<Any, errors.ApiError>

    suspend fun load(type: PaymentType): result.Result<Any, errors.ApiError> = route(PaymentMethodType.valueOf(type.name))

    /** The kinds of payment method as the discounts screen names them. */
    enum class AddPaymentMethodScreenType { CreditCard, Paypal, Sepa }

    suspend fun execute(type: AddPaymentMethodScreenType): result.Result<Any, errors.ApiError> =
        route(PaymentMethodType.valueOf(type.name))

    /** The kinds of payment method as the SEPA list names them. */
    enum class ScreenType { CreditCard, Paypal, Sepa }

    /** The screen that adds a payment method of [type]; a route that leads to no screen fails. */
    suspend fun show(type: ScreenType): result.Result<payment.PaymentInput, errors.ApiError> =
        when (val routed = route(PaymentMethodType.valueOf(type.name))) {
            is result.Result.Success -> (routed.value as? payment.PaymentInput)?.let { result.Result.Success(it) }
                ?: result.Result.Failure(errors.ApiError.Generic)
            is result.Result.Failure -> routed
        }
}

/** Starts the PayPal flow of [clientToken] on [activity]: the user approves the account there. */
interface SeriesDatesChange {
    suspend fun execute(activity: FragmentActivity, clientToken: String): Result

    enum class Result { Skipped, Failed }
}

/** Completes the PayPal flow of [clientToken] when the user is back on [activity]: its progress as events. */
interface FlowAction {
    fun execute(activity: FragmentActivity, clientToken: String): Flow<Event>

    sealed class Event {
        data object Idle : Event()
        data object Done : Event()
        data class Loaded(val id: String, val token: String) : Event()
        data object Failed : Event()
        data object Rejected : Event()
    }
}
