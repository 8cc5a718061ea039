package app.ridetimes

import app.booking.JourneyHops
import app.icons.TransportIcons
import app.transit.PublicTransportType
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiStationResponse
import ridetimes.RideTimes
import ridetimes.convert
import transport.TransportType

/** When the ride is at this stop: its one time, the window of its times, or not known. */
fun ApiLocation.toRideTimes(): RideTimes = convert()

/** The ids of the lines. */
fun List<ApiStationResponse.Line>.toIdArray(): Array<String> = map { it.id }.toTypedArray()

/** The icon of the transport type, as the booking's hops draw it; a type they don't know gets the generic one. */
fun PublicTransportType.iconResId(): Int =
    TransportType.of(name)?.let { JourneyHops.transportIconRes(it) } ?: TransportIcons.OTHER
