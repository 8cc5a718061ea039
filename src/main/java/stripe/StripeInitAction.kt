package stripe

import result.Result

/** Makes the payment service's client ready for the provider's account. */
fun interface StripeInitAction {
    suspend fun initialize(): Result<Unit, StripeInitError>

    suspend fun execute(): Result<Unit, StripeInitError> = initialize()
}

/** Why the payment service's client isn't ready. */
enum class StripeInitError {
    /** The provider takes no payments through the service. */
    Declined,
    Cancelled,
    /** The provider's settings couldn't be loaded. */
    Unknown,
    Other,
}
