/*
 * Pairs a rating criterion with the integer rating chosen for it.
 */
package app.rating

data class SendTrackEvent(
    val criteria: RatingCriteria,
    val rating: Int,
)
