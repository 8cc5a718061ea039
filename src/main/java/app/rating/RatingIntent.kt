/*
 * Inputs to the rating screen; Submit's nested Close and Interrupted report how a submission
 * ended.
 */
package app.rating

sealed class RatingIntent {
    data class Rating(
        val criteria: RatingCriteria,
        val rating: Int,
    ) : RatingIntent()

    class Comment(val comment: String): RatingIntent()

    data object Submit : RatingIntent() {
        data class Close(val showPlayStoreReview: ShowPlayStoreReview) : RatingIntent()
        data object Interrupted : RatingIntent()
    }

    data object Close : RatingIntent()
}
