/*
 * Supplies a localized name string from resources, and builds a PlacesRepository by initializing
 * the Places SDK, creating its client, and wrapping that in PlacesApiClient and then
 * PlacesRepositoryImpl.
 */
package app.places

import android.content.Context
import android.content.res.Resources
import app.placesapi.PlacesApiClient
import app.placesapi.PlacesRepository
import app.placesapi.PlacesRepositoryImpl
import app.res.PlacesStrings
import com.google.android.libraries.places.api.Places
import java.util.Locale

class PlacesModule {
    fun getLocalizedString(resources: Resources) = resources.getString(PlacesStrings.LOCALIZED_NAME)

    fun createPlacesRepository(
        context: Context,
        googleMapsKey: String,
        locale: Locale
    ): PlacesRepository {
        // The SDK must be initialized before createClient is called.
        Places.initialize(context, googleMapsKey, locale)
        val client = Places.createClient(context)
        val placesApiClient = PlacesApiClient(client)
        return PlacesRepositoryImpl(placesApiClient)
    }
}
