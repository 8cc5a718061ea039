/*
 * Holds one drawable segment from start to end, flagged as walking or not, with an Int colour.
 */
package app.booking

import geo.GeoPoint

data class Track(
    val start: GeoPoint,
    val end: GeoPoint,
    val isWalkingTrack: Boolean,
    val color: Int
)
