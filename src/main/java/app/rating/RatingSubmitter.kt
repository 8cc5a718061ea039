package app.rating

import text.ErrorMessage

interface RatingSubmitter {
    suspend fun submit(
        rideId: String,
        rating: Int,
        ratings: List<RatingBarData>,
        comment: String?,
    ): SubmitResult

    sealed class SubmitResult {
        data object Success : SubmitResult()
        /**
         * API errors produce a null errorMessage, so no user-facing text comes with it.
         */
        data class Error(val errorMessage: ErrorMessage?) : SubmitResult()
        data object Interrupt : SubmitResult()
    }

    /** How a submission ends for the screen: sent, given up on with the screen closing, or failed. */
    sealed class Result {
        data object Submitted : Result()
        data class Accepted(val errorMessage: ErrorMessage?) : Result()
        data object Failed : Result()
    }
}
