package app.mappins

/**
 * String resources of the shuttle texts on the ride status map.
 */
object MapPinType {
    const val VEHICLE = R.string.vehicle_texts
}
