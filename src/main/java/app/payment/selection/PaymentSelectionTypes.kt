package app.payment.selection

import app.bootstrap.FormatMoneyAction
import app.bootstrap.FormatPaymentMethodAction
import app.bootstrap.PaymentSetupProvider
import app.paymentinfo.PaymentInfo
import app.paymentmethod.PaymentMethod
import com.dormeria.lib.api.models.ApiFareResponse
import com.dormeria.lib.api.models.ApiOfferedSolution
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import java.util.Optional
import money.Money
import ride.BookingStep
import ride.RideState
import text.ErrorMessage

/** A payment method to pick; [onClick] selects it. */
data class PaymentMethodItem(val label: ErrorMessage, val paymentMethod: PaymentMethod, val onClick: () -> Unit)

/** The changes of the payment selection. */
internal sealed class Change {
    data class PaymentDetailsLoadedAction(val paymentSetup: PaymentSetupProvider.PaymentSetup) : Change()
    data class PaymentDetailsFailedAction(val message: ErrorMessage) : Change()
    data object SavePreferredMethodAction : Change()
    data class PaymentMethodSelectedAction(val paymentMethod: PaymentMethod) : Change()
}

/** Loads the user's payment methods for the payment step. */
data object LoadPaymentSetup

/** The user picked [paymentMethod]: it is stored as the preferred one. */
internal data class PaymentMethodSelectedEffect(val paymentMethod: PaymentMethod)

internal sealed class PaymentSignal {
    data class PaymentMethodsLoaded(val items: List<PaymentMethodItem>) : PaymentSignal()
}

/** The price of a solution and whether it must be paid. */
internal data class PaymentDetails(val price: Money, val paymentRequired: Boolean)

/** A solution must be paid when its fare asks for more than nothing. */
internal val ApiOfferedSolution.paymentRequired: Boolean
    get() = (fareResponse?.bookingPrice?.amount ?: 0) > 0

/** The fare's final price once known, else its booking price. */
internal val ApiFareResponse.price: Money
    get() = (finalPrice ?: bookingPrice).let { Money(it.amount, it.currency) }

/** The price and payment requirement of [solution]; null for a solution without a fare. */
internal fun extractPaymentDetails(solution: ApiOfferedSolution): PaymentDetails? =
    solution.fareResponse?.let { PaymentDetails(it.price, solution.paymentRequired) }

/** [farePrice] is shown when the step has a fare, else the solution's own price. */
internal fun createPaymentInfo(
    details: PaymentDetails,
    selectedPaymentMethod: PaymentMethod?,
    formatMoneyAction: FormatMoneyAction,
    formatPaymentMethodAction: FormatPaymentMethodAction,
    farePrice: Money?,
): PaymentInfo = PaymentInfo(
    price = formatMoneyAction.format(farePrice ?: details.price),
    paymentMethod = selectedPaymentMethod?.let { formatPaymentMethodAction.format(it) },
    paymentRequired = details.paymentRequired,
)

/** An item for [paymentMethod]; picking it sends the selection to [change]. */
internal fun mapItem(
    paymentMethod: PaymentMethod,
    formatPaymentMethodAction: FormatPaymentMethodAction,
    change: Consumer<Any>,
): PaymentMethodItem = PaymentMethodItem(formatPaymentMethodAction.format(paymentMethod), paymentMethod) {
    change.accept(Change.PaymentMethodSelectedAction(paymentMethod))
}

/** [mapper] of the payment step while the state holds one, else empty; repeats are dropped. */
internal fun <T : Any> Observable<RideState>.mapPaymentStep(
    mapper: (BookingStep.Loaded.PaymentStep) -> Optional<T>,
): Observable<Optional<T>> = map { state ->
    val step = (state as? RideState.Loaded)?.step as? BookingStep.Loaded.PaymentStep
    if (step == null) Optional.empty() else mapper(step)
}.distinctUntilChanged()

/** The state with [bookingStep] as its step. */
internal fun RideState.PaymentSelectionLoaded.copy(bookingStep: BookingStep): RideState.PaymentSelectionLoaded =
    copy(step = bookingStep)

/** The payment step is loaded: the user's payment methods are loaded next ([LoadPaymentSetup]). */
typealias LoginListener = LoadPaymentSetup

typealias PaymentSelectionMapper = mapping.PaymentSelectionMapper
