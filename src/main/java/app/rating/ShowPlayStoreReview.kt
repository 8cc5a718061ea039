package app.rating

/** Whether closing the rating screen offers the Play Store review. */
data class ShowPlayStoreReview(val shouldShow: Boolean)

typealias CriteriaUiModel = ShowPlayStoreReview

typealias PlayStoreRating = ShowPlayStoreReview

/** Stars from which a rating counts as positive. */
private const val POSITIVE_RATING = 4.0

/** An average of the given stars at or above four; no stars (NaN) is not positive. */
internal fun isPositiveRating(average: Double): Boolean = average >= POSITIVE_RATING
