package usecase

import payment.PaymentInput

/** Decides which workflow the app starts with. */
interface DetectWorkflow {

    suspend fun detect(): Result

    sealed class Result {
        /** Nothing could be decided, e.g. the user's data could not be loaded. */
        data object Unknown : Result()

        /** Start at [destination]; [replace] puts it on top of the stack instead of over its top entry. */
        data class Found(val destination: PaymentInput, val replace: Boolean = false) : Result()

        /** There is no workflow to start yet. */
        data object NotFound : Result()
    }
}
