package places

import geo.GeoPoint

/**
 * A point of interest near the service area: its address, position, name and kind.
 */
data class TransitPlace(
    val id: String,
    val address: Details,
    val location: GeoPoint,
    val name: String,
    val type: PlaceType,
    /** The product whose map shows the place. */
    val productId: String? = null,
) {
    data class Details(
        val city: String?,
        val countryCode: String?,
        val country: String?,
        val county: String?,
        val postalCode: String,
        val street: String,
        val streetNumber: String,
        val district: String,
    )

    /** The order gives the markers' z-index: later kinds are drawn above earlier ones. */
    enum class PlaceType {
        DRUGSTORE, COFFEE, WINEBAR, RESTAURANT, HOSPITAL, GROCERYSTORE, HOTEL, STATION, TRAM, BUS, TRAIN, SHARING_STATION, OTHER
    }
}
