/*
 * Carries the PlayStoreRating value attached to a screen-close emission.
 */
package app.rating

data class CloseScreen(
    val showPlayStoreRating: PlayStoreRating,
)
