package app.di4

/**
 * Drawables of the ride status map.
 */
object DrawableResIds {
    const val SHUTTLE = R.drawable.ic_shuttle
}
