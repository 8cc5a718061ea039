package stations

import com.dormeria.lib.api.models.ApiStationResponse
import ride.models.Station

/** Turns the API's station into the station the app shows. */
object StationConverter {
    fun toStation(station: ApiStationResponse): Station = Station.from(station)
}
