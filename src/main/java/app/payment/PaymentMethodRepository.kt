/*
 * Fetches the user's payment methods from IokiService, merges them with built-in defaults and
 * sorts them, and adds or removes methods through the same service. Each call routes its outcome
 * through flatMapResult, whose handlers log the outcome and turn it into a Result or, in
 * fetchMethodsAsync, a FailureException. stream() is built from the scope state flow with
 * fetchMethodsAsync. Each successful change calls cancel, which makes scope emit again.
 */
package app.payment

import passenger.api.IokiService
import api.errorBody
import api.flatMapResult
import api.logHttpError
import errors.ApiError
import com.dormeria.lib.api.models.ApiPaymentMethodResponse
import coroutineutil.FailureException
import coroutineutil.flowFrom
import coroutineutil.retry
import text.ErrorMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import app.log.logError
import app.log.logWarning
import app.paymentmethod.PaymentMethod
import app.paymentmethod.defaultPaymentMethods
import app.paymentmethod.sortKey
import result.Result as Result2
import result.toSuccess

class PaymentMethodRepository(private val iokiService: IokiService) :
    PaymentRepository {
    // Never equal to anything, so every assignment emits again and reloads the stream.
    private object NeverEqual {
        /**
         * StateFlow skips an assignment that equals the current value, so returning false even for
         * the same instance lets cancel's reassignment count as a change.
         */
        override fun equals(other: Any?): Boolean = false
    }

    /**
     * Only ever holds NeverEqual. Its emissions are the signal, and the value carries nothing.
     */
    private val scope = MutableStateFlow(NeverEqual)

    private class PaymentMethodComparator : Comparator<PaymentMethod> {
        // Compares by sortKey alone, so methods with equal keys compare as 0.
        override fun compare(a: PaymentMethod, b: PaymentMethod) =
            compareValues(sortKey(a), sortKey(b))
    }

    /**
     * Drops API entries whose toPaymentMethod gives null, adds the defaults, then sorts
     * everything, so the defaults take their sortKey place instead of staying last. sortedWith is
     * stable, so when keys are equal the API methods stay ahead of the defaults. Example: API
     * [card, unmapped] plus [cash] gives [card, cash] in sortKey order.
     */
    private fun filterAndSortMethods(apiMethods: List<ApiPaymentMethodResponse>): List<PaymentMethod> {
        return apiMethods.mapNotNull(ApiPaymentMethodResponse::toPaymentMethod)
            .plus(defaultPaymentMethods())
            .sortedWith(PaymentMethodComparator())
    }

    /**
     * Unlike getPaymentMethods, every non-success branch throws FailureException, so retry sees
     * the failure. The exception's value is null when there is no error body or message.
     */
    private suspend fun fetchMethodsAsync(): List<PaymentMethod> =
        retry(times = 5) {
            // An HTTP failure wraps its error body in WithErrorMessage, and an ignored failure
            // becomes Unknown. A thrown error is wrapped only if its message is non-null.
            iokiService.fetchPaymentMethods().flatMapResult(
                convertSuccess = ::filterAndSortMethods,
                convertFailure = {
                    logHttpError(it) { "Failed to get Payment methods" }
                    throw FailureException(
                        value = it.errorBody()?.let { body -> ApiError.WithErrorMessage(body) }
                    )
                },
                onIgnoreFailure = {
                    logWarning(throwable = it.throwable) { "Failed to get Payment methods" }
                    throw FailureException(value = ApiError.Unknown)
                },
                onError = {
                    logError(throwable = it.throwable) { "Failed to get Payment methods" }
                    throw FailureException(
                        value = it.throwable.message?.let { message -> ErrorMessage.CREATOR.fromMessage(message) }
                            ?.let { errorMessage -> ApiError.WithErrorMessage(errorMessage) }
                    )
                }
            )
        }

    /**
     * Makes one request with no retry and never throws; every outcome comes back as a Result. It
     * does not call cancel, so stream collectors are not reloaded.
     */
    override suspend fun getPaymentMethods(): Result2<List<PaymentMethod>, ApiError> =
        iokiService.fetchPaymentMethods().flatMapResult(
            convertSuccess = {
                filterAndSortMethods(it).toSuccess()
            },
            convertFailure = {
                logHttpError(it) {
                    "Failed to get Payment methods"
                }
                it.errorBody()?.let { body -> ApiError.failureFrom(body) } ?: ApiError.unknownFailure()
            },
            onIgnoreFailure = {
                logWarning(throwable = it.throwable) { "Failed to get Payment methods" }
                ApiError.ignored()
            },
            onError = {
                logError(throwable = it.throwable) { "Failed to get Payment methods" }
                ApiError.unknownFailure()
            }
        )

    override fun cancel() {
        // Reassigning the same object is enough to trigger a reload.
        scope.value = NeverEqual
    }

    /**
     * Calls cancel only on success, so stream collectors refetch once the server has accepted the
     * method. Failures leave the stream untouched.
     */
    override suspend fun addPaymentMethod(
        type: String,
        transactionCode: String
    ): Result2<Unit, ApiError> =
        iokiService.createPaymentMethod(type, transactionCode).flatMapResult(
            convertSuccess = {
                cancel()
                Unit.toSuccess()
            },
            convertFailure = {
                logHttpError(it) { "Failed to add payment method" }
                it.errorBody()?.let { body -> ApiError.failureFrom(body) } ?: ApiError.unknownFailure()
            },
            onIgnoreFailure = {
                logWarning(throwable = it.throwable) { "Failed to add payment method" }
                ApiError.ignored()
            },
            onError = {
                logError(throwable = it.throwable) { "Failed to add payment method" }
                ApiError.unknownFailure()
            }
        )

    /**
     * A successful delete also triggers cancel, so the stream reloads without the removed method.
     */
    override suspend fun removePaymentMethod(transactionId: String): Result2<Unit, ApiError> =
        iokiService.deletePaymentMethod(transactionId).flatMapResult(
            convertSuccess = {
                cancel()
                Unit.toSuccess()
            },
            convertFailure = {
                logHttpError(it) { "Failed to remove payment method" }
                it.errorBody()?.let { body -> ApiError.failureFrom(body) } ?: ApiError.unknownFailure()
            },
            onIgnoreFailure = {
                logWarning(throwable = it.throwable) { "Failed to remove payment method" }
                ApiError.ignored()
            },
            onError = {
                logError(throwable = it.throwable) { "Failed to remove payment method" }
                ApiError.unknownFailure()
            }
        )

    override suspend fun addPaymentMethodByToken(transactionCode: String): Result2<Unit, ApiError> =
        iokiService.createPaymentMethodWithToken(transactionCode).flatMapResult(
            convertSuccess = {
                cancel()
                Unit.toSuccess()
            },
            convertFailure = {
                logHttpError(it) { "Failed to add payment method" }
                it.errorBody()?.let { body -> ApiError.failureFrom(body) } ?: ApiError.unknownFailure()
            },
            onIgnoreFailure = {
                logWarning(throwable = it.throwable) { "Failed to add payment method" }
                ApiError.ignored()
            },
            onError = {
                logError(throwable = it.throwable) { "Failed to add payment method" }
                ApiError.unknownFailure()
            }
        )

    /**
     * Both values go to the service unchanged, and success calls cancel like the other changes.
     */
    override suspend fun sendNonce(braintreeNonce: String, paypalSecureElement: String): Result2<Unit, ApiError> =
        iokiService.createPaypalPaymentMethod(braintreeNonce, paypalSecureElement).flatMapResult(
            convertSuccess = {
                cancel()
                Unit.toSuccess()
            },
            convertFailure = {
                logHttpError(it) { "Failed to add PayPal payment method" }
                it.errorBody()?.let { body -> ApiError.failureFrom(body) } ?: ApiError.unknownFailure()
            },
            onIgnoreFailure = {
                logWarning(throwable = it.throwable) { "Failed to add PayPal payment method" }
                ApiError.ignored()
            },
            onError = {
                logError(throwable = it.throwable) { "Failed to add PayPal payment method" }
                ApiError.unknownFailure()
            }
        )

    /**
     * distinctUntilChanged uses List equality, so a reload whose sorted list equals the previous
     * one is not re-emitted.
     */
    override fun stream(): Flow<List<PaymentMethod>> =
        scope.flowFrom {
            fetchMethodsAsync()
        }.distinctUntilChanged()
}
