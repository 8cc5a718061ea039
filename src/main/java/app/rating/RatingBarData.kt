/*
 * Holds one criterion's integer rating and whether its bar is enabled.
 */
package app.rating

data class RatingBarData(
    val criteria: RatingCriteria,
    val rating: Int,
    val enabled: Boolean,
)
