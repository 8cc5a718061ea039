package ride.models

import com.dormeria.lib.api.models.ApiStationResponse
import java.io.Serializable
import java.time.ZoneId

/** A station as the app shows it: its name, address, description and picture. */
data class Station(
    val id: String,
    val name: String?,
    val address: Address,
    val description: String?,
    val avatar: Avatar? = null,
    /** The station's time zone, when known: its departures are shown in it. */
    val timeZone: ZoneId? = null,
) : Serializable {

    data class Address(
        val streetName: String?,
        val streetNumber: String?,
        val postalCode: String?,
        val city: String?,
        val country: String?,
    ) : Serializable

    data class Avatar(val versions: Versions?) : Serializable {
        data class Versions(val image: Image?) : Serializable

        data class Image(val url: String?) : Serializable
    }

    companion object {
        fun from(station: ApiStationResponse) = Station(
            id = station.id,
            name = station.locationName,
            address = Address(station.streetName, station.streetNumber, station.postalCode, station.city, station.country),
            description = station.description,
        )
    }
}
