package app.follow

import ride.models.Station
import app.ride.RideEvent
import java.time.Instant

/**
 * Private, so only code in this file can construct it; time may be null.
 */
private data class NavigateToStationDetailsSignal(
        val station: Station,
        val titleRes: Int,
        val time: Instant?,
        val checkSchedulers: Boolean
) : RideEvent
