/*
 * Pairs a map icon resource with a geographic location for one station.
 */
package app.booking

import geo.GeoPoint

data class StationMarker(val iconRes: Int, val location: GeoPoint)
