package tips

import app.payment.toPaymentMethod
import app.paymentmethod.PaymentMethod
import com.dormeria.lib.api.models.ApiMoney
import money.Money
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.errorMessage
import result.Result
import text.ErrorMessage

/** The least and most a tip may be, and the three amounts offered to pick from. */
data class TipAmounts(
    val minimum: Money,
    val maximum: Money?,
    val first: Money,
    val second: Money,
    val third: Money,
)

/** What the tipping dialog starts from: the amounts, and the payment methods with the one preselected. */
data class TipData(
    val tips: TipAmounts,
    val paymentMethod: PaymentMethod?,
    val paymentMethods: List<PaymentMethod>,
)

/** Why the tipping data could not be loaded; [error] is null when the server gave no message. */
data class TipFetchFailure(val error: ErrorMessage?)

/** Loads what the tipping dialog of one ride offers. */
fun interface TipFetcher {
    suspend fun fetch(): Result<TipData, TipFetchFailure>
}

/**
 * The tipping of the ride's product and the user's payment methods of the types the provider takes
 * for tips; the first of them is preselected. A product with fewer than three suggestions fills up
 * with its minimum.
 */
class ApiTipFetcher(private val service: IokiService, private val rideId: String) : TipFetcher {

    override suspend fun fetch(): Result<TipData, TipFetchFailure> {
        val ride = service.getRide(rideId).valueOr { return it }
        val bootstrap = service.getBootstrap().valueOr { return it }
        val tipping = bootstrap.products.firstOrNull { it.id == ride.productId }?.tipping
            ?: return Result.Failure(TipFetchFailure(null))
        val methods = service.fetchPaymentMethods().valueOr { return it }
            .filter { it.paymentMethodType in bootstrap.provider.tipPaymentMethodTypes }
            .mapNotNull { it.toPaymentMethod() }
        val suggestions = tipping.suggestions.map { it.toMoney() }
        val minimum = tipping.minimum.toMoney()
        val amounts = TipAmounts(
            minimum = minimum,
            maximum = tipping.maximum?.toMoney(),
            first = suggestions.getOrElse(0) { minimum },
            second = suggestions.getOrElse(1) { minimum },
            third = suggestions.getOrElse(2) { minimum },
        )
        return Result.Success(TipData(amounts, methods.firstOrNull(), methods))
    }

    private inline fun <T> ApiResult<T>.valueOr(onFailure: (Result.Failure<TipFetchFailure>) -> Nothing): T = when (this) {
        is ApiResult.Success -> value
        is ApiResult.Failure -> onFailure(Result.Failure(TipFetchFailure((this as? ApiResult.Failure.Http)?.errorMessage())))
    }

    private fun ApiMoney.toMoney() = Money(amount, currency)
}
