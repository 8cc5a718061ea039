package location

import geo.GeoPoint
import java.io.Serializable

/** A value the user set for an end of the ride; the search screen hands it back in a bundle. */
sealed class SettingValue : Serializable, app.settings.SettingValue {

    /** A point on the map; [address] and its parts stay null until the point is reverse-geocoded. */
    data class Location(
        val point: GeoPoint,
        val address: String? = null,
        val name: String? = null,
        val street: String? = null,
        val city: String? = null,
        val region: String? = null,
        val countryCode: String? = null,
        val postalCode: String? = null,
    ) : SettingValue(), app.settings.SettingValue.Location

    /** A fixed station of the product: the ride starts or ends there, not at any point. */
    data class Lounge(val point: GeoPoint) : SettingValue()
}
