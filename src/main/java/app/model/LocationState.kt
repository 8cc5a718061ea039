package app.model

import geo.GeoPoint

/** The user's location as the my-location button sees it. */
sealed class LocationState {
    /** Permitted, but no position yet. */
    data object Searching : LocationState()

    data class Located(val position: GeoPoint) : LocationState()

    data object NeedsPermission : LocationState()
}
