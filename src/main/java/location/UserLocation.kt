package location

import geo.GeoPoint

/** Where the user is, as far as the app knows. */
sealed class UserLocation {

    data class Known(val point: GeoPoint) : UserLocation()

    data object Unknown : UserLocation()
}
