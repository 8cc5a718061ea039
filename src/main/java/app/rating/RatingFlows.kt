/*
 * Network helpers for rating a ride. They post a rating and turn each outcome into a SubmitResult,
 * and load a ride to copy its rideId into a request. Both service calls branch through
 * handleResult, with one handler per outcome kind.
 */
package app.rating

import app.log.logError
import app.log.logWarning
import app.rating.RatingSubmitter.SubmitResult
import com.dormeria.lib.api.models.ApiRatingRequest
import text.ErrorMessage
import passenger.api.IokiService
import passenger.api.Retryable
import passenger.api.handleResult
import passenger.api.logFailure
import resources.StringResources

/**
 * Takes the first entry for the criterion and treats a rating of 0 as unrated, so a 0 or a missing
 * entry both give null.
 */
internal fun List<RatingBarData>.findRating(criteria: RatingCriteria): Int? =
    firstOrNull { it.criteria == criteria }?.rating.nullIfZero()

private fun Int?.nullIfZero() = takeIf { it != 0 }

/**
 * A 409 on either error branch throws Retryable.ConflictException instead of returning. Other API
 * errors give Error with no message, indicated errors give Interrupt, and timeout or unauthorized
 * give Error with a string resource.
 */
internal suspend fun IokiService.submitRatingFlow(
    rideId: String,
    request: ApiRatingRequest,
): SubmitResult = postRating(rideId, request).handleResult(
    onSuccess = {
        SubmitResult.Success
    },
    onApiError = {
        if (it.code == 409) throw Retryable.ConflictException
        logFailure(it) {
            "error on submitting rating"
        }
        SubmitResult.Error(null)
    },
    onTimeout = {
        logWarning(it.cause)
        SubmitResult.Error(ErrorMessage.asResErrorMessage(StringResources.H))
    },
    onUnauthorized = {
        logError(it.cause)
        SubmitResult.Error(ErrorMessage.asResErrorMessage(StringResources.B))
    },
    onIndicatedError = {
        if (it.code == 409) throw Retryable.ConflictException
        logFailure(it) {
            "error on submitting rating"
        }
        SubmitResult.Interrupt
    },
)

/**
 * Every failure branch logs and returns the request unchanged, so the caller always gets a usable
 * request.
 */
internal suspend fun IokiService.getRideWithOutput(
    rideId: String,
    request: ApiRatingRequest,
): ApiRatingRequest = getRide(rideId).handleResult(
    onSuccess = {
        request.copy(rideId = it.rideId)
    },
    onApiError = {
        logFailure(it) {
            "error on loading ride"
        }
        request
    },
    onTimeout = {
        logWarning(it.cause)
        request
    },
    onUnauthorized = {
        logError(it.cause)
        request
    },
    onIndicatedError = {
        logFailure(it) {
            "error on loading ride"
        }
        request
    },
)
