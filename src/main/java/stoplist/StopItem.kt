package stoplist

import com.dormeria.lib.api.models.ApiOfferedSolution
import geo.GeoPoint
import text.ErrorMessage

/**
 * One hop of the itinerary as the stop list shows it: where and when it starts and ends, its
 * route and transport, and the stations it passes ([viaStations]); [onStationClick] gets a stop's id.
 */
data class StopItem(
    val stopName: String,
    val stopTime: String,
    val startLocation: GeoPoint,
    val stopId: String?,
    val endStopName: String,
    val endStopTime: String,
    val endLocation: GeoPoint,
    val endStopId: String?,
    val routeNumber: String?,
    val transport: ApiOfferedSolution.Hop.Type,
    val title: ErrorMessage,
    val departureMinutes: Long?,
    val arrivalMinutes: Long?,
    val viaStations: List<String>,
    val onStationClick: (String) -> Unit,
)
