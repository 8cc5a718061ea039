package location

import com.dormeria.lib.api.models.ApiOfferedSolution
import ride.models.Station

/** The times and places of an offer's hops, as its summary shows them. */
object HopTimes {
    /** The minute (since the epoch) the hop leaves, or null when its origin has no time. */
    fun startMinute(hop: ApiOfferedSolution.Hop): Long? = hop.origin?.times?.firstOrNull()?.epochSecond?.div(60)

    /** The minute (since the epoch) the hop arrives, or null when its destination has no time. */
    fun endMinute(hop: ApiOfferedSolution.Hop): Long? = hop.destination?.times?.firstOrNull()?.epochSecond?.div(60)

    /** The address of [location]; without a street, [city] stands for its city when given. */
    fun toAddress(location: SettingValue.Location, city: String?): Station.Address = Station.Address(
        streetName = location.street ?: location.name ?: location.address,
        streetNumber = null,
        postalCode = location.postalCode,
        city = location.city ?: city,
        country = location.countryCode,
    )
}
