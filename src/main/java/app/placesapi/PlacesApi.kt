package app.placesapi

import app.booking.actions.toPlace
import com.google.android.libraries.places.api.net.PlacesClient
import formatting.StreetCityAddressFormatter
import geo.GeoPoint
import location.SettingValue

/** Access to the places search service for the app's location search. */
interface PlacesRepository {
    /** The places whose names match [query], best first. */
    suspend fun search(query: String): List<SettingValue.Location>
}

/** Talks to the places service through the initialised client. */
class PlacesApiClient(val client: PlacesClient)

class PlacesRepositoryImpl(val apiClient: PlacesApiClient) : PlacesRepository {
    override suspend fun search(query: String): List<SettingValue.Location> =
        apiClient.client.findPlaces(query).filter { it.hasLatitude() && it.hasLongitude() }
            .map { it.toPlace(GeoPoint(it.latitude, it.longitude), StreetCityAddressFormatter) }
}
