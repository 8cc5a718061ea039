/*
 * Sealed set of outputs for the rating screen: show the ratings and comment, show an error, send a
 * tracking event, or close.
 */
package app.rating

import text.ErrorMessage

sealed class RatingEffect {
    class ShowRatings(
        val ratings: List<RatingBarData>,
        val comment: String?,
    ) : RatingEffect()

    data class ShowError(val errorMessage: ErrorMessage) : RatingEffect()

    data class SendTrackEvent(
        val criteria: RatingCriteria,
        val rating: Int,
    ) : RatingEffect()

    data class Close(val showPlayStoreReview: ShowPlayStoreReview) : RatingEffect()
}
