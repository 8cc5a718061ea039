package mappins

/**
 * String resources of the station pins on the ride status map.
 */
object MapPinType {
    const val STATION = R.string.station_details_title
}
