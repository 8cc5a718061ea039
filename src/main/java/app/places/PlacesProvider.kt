/*
 * Exposes a PlacesRepository through a global instance that must be assigned before it is read.
 */
package app.places

import app.placesapi.PlacesRepository

interface PlacesProvider {
    companion object { lateinit var instance: PlacesProvider }

    fun getPlacesRepository(): PlacesRepository
}
