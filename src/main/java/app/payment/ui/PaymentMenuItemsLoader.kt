/*
 * Builds the payment menu's data from two calls made one after the other: the repository's stored
 * payment methods, then the service's credits. It returns the first failure it meets, or the
 * methods turned into display text together with the credits summed into one amount.
 */
package app.payment.ui

import errors.ApiError
import app.bootstrap.FormatPaymentMethodAction
import app.payment.PaymentRepository
import money.Money
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.errorMessage
import result.Result

/** Loads the menu: the user's stored payment methods and the service credits they bought. */
class PaymentMenuItemsLoader(
    private val repository: PaymentRepository,
    private val iokiService: IokiService,
    private val formatPaymentMethodAction: FormatPaymentMethodAction,
) : GetPaymentMenuItemsAction {

    override suspend fun invoke(): Result<PaymentMenuItems, ApiError> {
        // A failed method load returns at once, so the credits are then never requested. Methods
        // without an id are dropped before formatting.
        val methods = when (val result = repository.getPaymentMethods()) {
            is Result.Success -> result.value.filter { it.id != null }
            is Result.Failure -> return result
        }
        // Credits of 5 and 3 become one amount of 8 in the first entry's currency, and an empty
        // list gives null rather than zero. Each failure kind maps to its own ApiError.
        val credits = when (val result = iokiService.getServiceCredits()) {
            is ApiResult.Success -> result.value.map { it.value }
                .takeIf { it.isNotEmpty() }
                ?.let { values -> Money(values.sumOf { it.amount }, values.first().currency) }
            is ApiResult.Failure.Http -> return Result.Failure(result.errorMessage()?.let { ApiError.WithErrorMessage(it) } ?: ApiError.Unknown)
            is ApiResult.Failure.ApiInvalidCode -> return Result.Failure(ApiError.Connectivity)
            is ApiResult.Failure.ApiExpiredCode -> return Result.Failure(ApiError.Unknown)
        }
        // The credits stay as Money here; PaymentMenuItems.mapSelected formats them later.
        return Result.Success(PaymentMenuItems(methods.map(formatPaymentMethodAction::format), credits))
    }
}
