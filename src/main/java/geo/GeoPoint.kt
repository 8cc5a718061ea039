package geo

import java.io.Serializable

/**
 * A point on the map in WGS84 degrees.
 */
data class GeoPoint(val latitude: Double, val longitude: Double) : Serializable
