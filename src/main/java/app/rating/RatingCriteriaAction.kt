/*
 * Loads the ride, then the bootstrap, and turns the criteria of the ride's product into unrated,
 * enabled rating rows.
 */
package app.rating

import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.errorMessage
import text.ErrorMessage

/** Loads the criteria a ride can be rated by, each unrated. */
internal class RatingCriteriaAction(private val service: IokiService) {

    sealed class Result {
        data class Success(val criteria: List<RatingBarData>) : Result()
        data class Failure(val error: ErrorMessage?) : Result()
    }

    /** The criteria of the ride's product, in the order the product lists them. */
    suspend operator fun invoke(rideId: String): Result {
        // Either failure returns at once; only an Http failure carries a message, and other
        // failures give null.
        val ride = when (val result = service.getRide(rideId)) {
            is ApiResult.Success -> result.value
            is ApiResult.Failure -> return Result.Failure(result.message())
        }
        val products = when (val result = service.getBootstrap()) {
            is ApiResult.Success -> result.value.products
            is ApiResult.Failure -> return Result.Failure(result.message())
        }
        // A product missing from the bootstrap, or one without criteria, still succeeds with an
        // empty list.
        val criteria = products.firstOrNull { it.id == ride.productId }?.rideRatingCriteria.orEmpty()
        return Result.Success(criteria.map { RatingBarData(RatingCriteria.of(it), rating = 0, enabled = true) })
    }

    private fun ApiResult.Failure.message(): ErrorMessage? = (this as? ApiResult.Failure.Http)?.errorMessage()
}
