package app.follow

import ride.models.Station
import app.ride.RideEvent
import java.time.Instant

/**
 * The station of a stop to show; time may be null.
 */
internal data class NavigateToStationDetailsSignal(
        val station: Station,
        val titleRes: Int,
        val time: Instant?,
        val checkSchedulers: Boolean
) : RideEvent {
    /**
     * A stop's station to show: [mapPinType] is the title's string, [canOpenDirection] offers its
     * schedules. The details screen names the station itself, so the stop's [address] isn't kept.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(station: Station, mapPinType: Int, address: String?, canOpenDirection: Boolean) :
        this(station, titleRes = mapPinType, time = null, checkSchedulers = canOpenDirection)
}
