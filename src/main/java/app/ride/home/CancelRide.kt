/*
 * Value pairing a ride id with a version; equality compares both fields.
 */
package app.ride.home

internal data class CancelRide(val rideId: String, val rideVersion: Int)
