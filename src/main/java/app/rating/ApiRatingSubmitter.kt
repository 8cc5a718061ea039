package app.rating

import app.rating.RatingSubmitter.SubmitResult
import com.dormeria.lib.api.models.ApiRatingRequest
import passenger.api.IokiService
import passenger.api.Retryable
import resources.StringResources

/**
 * Sends the stars of each criterion and the comment. A ride already rated with [rating] stars
 * (from where the screen was opened) keeps them unless the ride criterion got its own. With
 * nothing to send there is no request. A version conflict reloads the ride and sends again.
 */
internal class ApiRatingSubmitter(private val service: IokiService) : RatingSubmitter {

    override suspend fun submit(
        rideId: String,
        rating: Int,
        ratings: List<RatingBarData>,
        comment: String?,
    ): SubmitResult {
        val request = ApiRatingRequest(
            comment = comment?.takeIf { it.isNotBlank() },
            rideRating = ratings.findRating(RatingCriteria.RIDE_RATING) ?: rating.takeIf { it in 1..5 },
            driverRating = ratings.findRating(RatingCriteria.DRIVER_RATING),
            vehicleRating = ratings.findRating(RatingCriteria.VEHICLE_RATING),
            serviceRating = ratings.findRating(RatingCriteria.SERVICE_RATING),
            punctualityRating = ratings.findRating(RatingCriteria.PUNCTUALITY_RATING),
        )
        val stars = listOf(request.rideRating, request.driverRating, request.vehicleRating, request.serviceRating, request.punctualityRating)
        if (stars.all { it == null } && request.comment == null) return SubmitResult.Success
        return Retryable.retryLoop(
            initialRequest = { request },
            request = { service.getRideWithOutput(rideId, request) },
            onSuccess = { service.submitRatingFlow(rideId, it) },
            onFailure = { SubmitResult.Error(null) },
        )
    }
}

/** The submission as the presenter takes it. */
internal suspend operator fun RatingSubmitter.invoke(
    rideId: String,
    rating: Int,
    ratings: List<RatingBarData>,
    comment: String?,
): RatingSubmitter.Result = when (val result = submit(rideId, rating, ratings, comment)) {
    SubmitResult.Success -> RatingSubmitter.Result.Submitted
    is SubmitResult.Error -> RatingSubmitter.Result.Accepted(result.errorMessage)
    SubmitResult.Interrupt -> RatingSubmitter.Result.Failed
}

/** No connection, and any other failure to send, under the names the submission gives them. */
internal val StringResources.H: Int get() = StringResources.connectivityError
internal val StringResources.B: Int get() = StringResources.genericError
