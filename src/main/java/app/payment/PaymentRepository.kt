package app.payment

import errors.ApiError
import app.paymentmethod.PaymentMethod
import kotlinx.coroutines.flow.Flow
import result.Result

/** The user's stored payment methods on the server. */
interface PaymentRepository {
    suspend fun getPaymentMethods(): Result<List<PaymentMethod>, ApiError>

    /** Makes [stream] load again. */
    fun cancel()

    suspend fun addPaymentMethod(type: String, transactionCode: String): Result<Unit, ApiError>

    suspend fun removePaymentMethod(transactionId: String): Result<Unit, ApiError>

    suspend fun addPaymentMethodByToken(transactionCode: String): Result<Unit, ApiError>

    fun stream(): Flow<List<PaymentMethod>>

    suspend fun load(): Result<List<PaymentMethod>, ApiError> = getPaymentMethods()

    fun clear() = cancel()

    /** The stored method [paymentMethodId]; throws when it can't be loaded or isn't there. */
    suspend fun fetchPaymentMethod(paymentMethodId: String): PaymentMethod =
        when (val result = getPaymentMethods()) {
            is Result.Success -> result.value.firstOrNull { it.id == paymentMethodId }
                ?: throw NoSuchElementException("no payment method $paymentMethodId")
            is Result.Failure -> throw IllegalStateException("failed to load payment methods: ${result.error}")
        }

    /** Stores the PayPal account the PayPal flow gave [braintreeNonce] for, with the device's [paypalSecureElement]. */
    suspend fun sendNonce(braintreeNonce: String, paypalSecureElement: String): Result<Unit, ApiError>
}
