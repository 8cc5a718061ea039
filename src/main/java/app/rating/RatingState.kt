/*
 * States of the rating screen: Initialising has no ratings, while Rating and Submitting each carry
 * ratings and a comment, with ratings readable through HasRatings.
 */
package app.rating

sealed class RatingState {
    data object Initialising : RatingState()

    data class Rating(
        override val ratings: List<RatingBarData>,
        val comment: String? = null,
    ) : RatingState(), HasRatings

    internal data class Submitting(
        override val ratings: List<RatingBarData>,
        val comment: String?,
    ) : RatingState(), HasRatings

    sealed interface HasRatings {
        val ratings: List<RatingBarData>
    }
}
