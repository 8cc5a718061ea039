package values

import geo.GeoPoint

/**
 * A step's location as the location updater compares it: a bare point on the map ([AreaValue]),
 * or a reverse-geocoded [Location]; [area] is the point of either.
 */
sealed class SettingValue {
    abstract val area: GeoPoint

    data class AreaValue(override val area: GeoPoint) : SettingValue()

    data class Location(val location: location.SettingValue.Location) : SettingValue() {
        override val area: GeoPoint get() = location.point
    }
}
