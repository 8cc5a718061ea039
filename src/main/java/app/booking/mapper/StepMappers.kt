package app.booking.mapper

import app.booking.BookingModels.SettingHolder
import app.booking.StationMarker
import com.dormeria.R
import com.dormeria.lib.api.models.ApiStationResponse
import geo.GeoPoint
import location.SettingValue
import selection.Resolvable
import state.Selection
import state.selected

/** The location of a booking step as the step holds it. */
object AreaMapper {
    /** The location [holder] holds, chosen by the user. */
    fun toArea(holder: SettingHolder): Resolvable {
        val location = requireNotNull(holder.value as? SettingValue.Location) { "no location to confirm in $holder" }
        return Resolvable.Resolved(selected(location))
    }

    fun fromSetting(selection: Selection): Resolvable = Resolvable.Resolved(selection)
}

/** A fixed station of the product as a marker on the map. */
internal object StationMapper {
    fun map(station: ApiStationResponse) = StationMarker(R.drawable.ic_ready_fixed_station, GeoPoint(station.lat, station.lng))
}
