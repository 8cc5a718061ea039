package app.rating

import text.ErrorMessage

/** The criteria of the ride arrived, each still unrated. */
internal data class RatingsLoaded(val ratings: List<RatingBarData>) : RatingIntent()

/** The criteria could not be loaded; [error] is null when there is no message of its own. */
internal data class RatingsFailed(val error: ErrorMessage?) : RatingIntent()

/** The screen closes, with the Play Store review or without. */
internal data class CriteriaRatingEvent(val closeApp: ShowPlayStoreReview)

/** An error to show. */
internal data class DriverRatingEvent(val error: ErrorMessage)

/** A criterion got [rating] stars; it is tracked. */
internal data class PlaceIcon(val criteria: RatingCriteria, val rating: Int)

internal val RatingIntent.Submit.Close.closeApp: ShowPlayStoreReview get() = showPlayStoreReview

internal val RatingEffect.Close.closeApp: ShowPlayStoreReview get() = showPlayStoreReview

internal val RatingEffect.ShowError.error: ErrorMessage get() = errorMessage

/** Dismissing the screen gives no stars: every criterion goes back to unrated. */
internal fun resetRatings(ratings: List<RatingBarData>): List<RatingBarData> = ratings.map { it.copy(rating = 0) }
