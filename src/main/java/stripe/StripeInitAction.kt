package stripe

import result.Result

/** Makes the payment service's client ready for the provider's account. */
fun interface StripeInitAction {
    suspend fun initialize(): Result<Unit, Exception>
}
