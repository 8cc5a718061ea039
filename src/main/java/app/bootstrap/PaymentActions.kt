package app.bootstrap

import androidx.fragment.app.Fragment
import errors.ApiError
import app.paymentmethod.PaymentMethod
import com.dormeria.lib.api.models.ApiZalnoTroRequest
import io.reactivex.rxjava3.core.Single
import java.util.Currency
import kotlinx.coroutines.flow.Flow
import money.Money
import network.toNetworkError
import payment.PaymentChannel
import paymentdata.PaymentMethodData
import result.Result
import text.ErrorMessage

/** A passenger of a booked ride as the fare update sends it. */
typealias PassengerType = ApiZalnoTroRequest

/** The PayPal client token call's errors that callers tell apart. */
object ActionError {
    val Connectivity: ApiError = ApiError.Connectivity
}


/**
 * Pays with [paymentMethod]: runs what the method needs first (a PayPal secure element) and then
 * [purchase] with its result.
 */
interface PurchaseAction {
    fun purchase(
        hostFragment: Fragment,
        paymentMethod: PaymentMethod,
        purchase: (secureElement: String?) -> Single<FetchResult>,
    ): Single<FetchResult>
}

interface FormatMoneyAction {
    fun formatMoney(money: Money, applyDiscountStyle: Boolean): ErrorMessage

    fun format(money: Money, applyDiscountStyle: Boolean = false): ErrorMessage = formatMoney(money, applyDiscountStyle)

    fun format(amount: Int, currency: String): ErrorMessage = formatMoney(Money(amount, currency), false)

    fun execute(money: Money): ErrorMessage = formatMoney(money, false)

    operator fun invoke(money: Money, applyDiscountStyle: Boolean): ErrorMessage = formatMoney(money, applyDiscountStyle)
}

/** Minor units per major unit of each ISO 4217 currency that has a fixed number of them. */
internal val MINOR_UNIT_DIVISORS: Map<String, Int> = Currency.getAvailableCurrencies()
    .filter { it.defaultFractionDigits >= 0 }
    .associate { currency -> currency.currencyCode to (1..currency.defaultFractionDigits).fold(1) { divisor, _ -> divisor * 10 } }

interface FormatPaymentMethodAction {
    fun toPaymentIcon(paymentMethod: PaymentMethod): ErrorMessage

    fun format(paymentMethod: PaymentMethod): ErrorMessage = toPaymentIcon(paymentMethod)
}

/** The payment method types the provider accepts for a channel. */
interface GetPaymentMethodTypesAction {
    suspend fun loadProviderSets(channel: PaymentChannel): Set<PaymentMethodData>

    suspend operator fun invoke(channel: PaymentChannel): Set<PaymentMethodData> = loadProviderSets(channel)

    suspend fun getPaymentMethodTypes(channel: PaymentChannel): Set<PaymentMethodData> = loadProviderSets(channel)

    suspend fun fetch(channel: PaymentChannel): Set<PaymentMethodData> = loadProviderSets(channel)
}

/** The user's payment methods, loaded once. */
interface BootstrapLoader {
    suspend fun load(): Result<List<PaymentMethod>, ApiError>

    suspend fun getPaymentMethods(): Result<List<PaymentMethod>, ApiError> = load()

    suspend operator fun invoke(): Result<List<PaymentMethod>, ApiError> = load()
}

interface FindPreferredPaymentMethodAction {
    fun resolvePreferred(paymentMethods: Collection<PaymentMethod>): PaymentMethod?

    operator fun invoke(paymentMethods: Collection<PaymentMethod>): PaymentMethod? = resolvePreferred(paymentMethods)

    fun find(paymentMethods: Collection<PaymentMethod>): PaymentMethod? = resolvePreferred(paymentMethods)
}

interface SavePreferredPaymentMethodAction {
    fun savePreferred(paymentMethod: PaymentMethod)

    fun run(paymentMethod: PaymentMethod) = savePreferred(paymentMethod)
}

interface PreferredPaymentSetter : SavePreferredPaymentMethodAction

/** Stores the card or SEPA mandate the payment service confirmed as [paymentMethodId]. */
interface AddStripePaymentMethodAction {
    suspend fun execute(paymentMethodId: String): Result<Unit, ApiError>
}

interface PaymentMethodStream {
    fun streamPaymentMethods(): Flow<List<PaymentMethod>>

    operator fun invoke(): Flow<List<PaymentMethod>> = streamPaymentMethods()
}

interface PaymentMethodFetch {
    fun fetchPaymentMethod(paymentMethodId: String): Single<PaymentMethod>
}

interface RepositoryClear {
    fun clear()
}

/** Creates the PayPal client token that starts the PayPal flow. */
interface PaymentAction {
    suspend fun fetchPaymentMethod(): Result<String, ApiError>

    suspend operator fun invoke(): Result<String, ApiError> = fetchPaymentMethod()

    /** The client token, with the error as the PayPal flow tells them apart. */
    suspend fun execute(): Result<String, network.ApiError> = when (val result = fetchPaymentMethod()) {
        is Result.Success -> result
        is Result.Failure -> Result.Failure(result.error.toNetworkError())
    }
}

/** Whether the user has a SelvaTec account. */
interface UserProfileFetch {
    suspend fun fetchUserProfile(): Result<Boolean, Unit>

    suspend fun fetch(): Result<Boolean, Unit> = fetchUserProfile()
}

interface TipCreation {
    fun createTip(hostFragment: Fragment, rideId: String, amount: Int, paymentMethod: PaymentMethod): Single<FetchResult>

    fun create(hostFragment: Fragment, rideId: String, amount: Int, paymentMethod: PaymentMethod): Single<FetchResult> =
        createTip(hostFragment, rideId, amount, paymentMethod)
}

interface PurchasePersonalDiscountAction {
    fun purchasePersonalDiscount(hostFragment: Fragment, personalDiscountTypeId: String, paymentMethod: PaymentMethod): Single<FetchResult>

    fun execute(fragment: Fragment, personalDiscountTypeId: String, paymentMethod: PaymentMethod): Single<FetchResult> =
        purchasePersonalDiscount(fragment, personalDiscountTypeId, paymentMethod)
}

interface PurchaseCreditPackageAction {
    fun purchaseCreditPackage(hostFragment: Fragment, creditPackageId: Int, quantity: Int, paymentMethod: PaymentMethod): Single<FetchResult>
}

/** Pays the new fare of a booked ride whose passengers changed. */
interface RidePurchaseAction {
    fun purchaseRide(
        hostFragment: Fragment,
        paymentMethod: PaymentMethod?,
        rideId: String,
        passengerSelections: List<PassengerType>,
        pageSize: Int,
        pageIndex: Int,
    ): Single<FetchResult>
}

/** Books a ride, paying with the payment method first when there is one. */
interface PurchaseRideAction {
    fun purchaseRide(
        hostFragment: Fragment,
        rideId: String,
        solutionId: String?,
        rideVersion: Int,
        paymentMethod: PaymentMethod?,
    ): Single<FetchResult>
}

/** Buys a ticketing product. */
interface RideSnapshot {
    suspend fun purchase(
        productId: String,
        rideId: String?,
        hostFragment: Fragment,
        purchaseOptions: Map<String, Any>,
        redemptionOptions: Map<String, Any>,
        paymentMethod: PaymentMethod,
    ): PurchaseResult

    sealed class PurchaseResult {
        data class Success(val voucherId: String) : PurchaseResult()
        data class Failure(val error: ErrorMessage) : PurchaseResult()
    }
}

interface VoucherRenewal {
    suspend fun renewVoucher(voucherId: String, hostFragment: Fragment, paymentMethod: PaymentMethod): Result<String, app.failure.ApiFailure>
}

val com.dormeria.lib.api.models.ApiPaypalClientTokenResponse.token: String get() = clientToken

/** The name PayPal secure element logs go under. */
object CreditCardState

/** Adds the PayPal account of a completed PayPal flow. */
interface NonceSubmitter {
    fun submitNonce(braintreeNonce: String, paypalSecureElement: String): Single<PurchaseResult>

    fun submit(braintreeNonce: String, paypalSecureElement: String): Single<Result<Unit, network.ApiError>> =
        submitNonce(braintreeNonce, paypalSecureElement).map { result ->
            when (result) {
                is Result.Success -> result
                is Result.Failure -> Result.Failure(result.error.toNetworkError())
            }
        }
}

/** The outcome of storing a payment method. */
typealias PurchaseResult = Result<Unit, ApiError>

/** Stores cards and SEPA mandates the payment service confirmed, through [repository]. */
class StripePaymentMethodAdder(
    private val repository: app.payment.PaymentRepository,
) : AddStripePaymentMethodAction {
    override suspend fun execute(paymentMethodId: String): Result<Unit, ApiError> =
        repository.addPaymentMethodByToken(paymentMethodId)
}
