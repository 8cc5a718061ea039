package app.placesapi

import com.google.android.libraries.places.api.net.PlacesClient

/** Access to the places search service for the app's location search. */
interface PlacesRepository

/** Talks to the places service through the initialised client. */
class PlacesApiClient(val client: PlacesClient)

class PlacesRepositoryImpl(val apiClient: PlacesApiClient) : PlacesRepository
