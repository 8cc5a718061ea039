/*
 * Stores favourite places as one JSON array string in SharedPreferences under a single key, each
 * entry flattening a favourite with its location's point, address, name and city. Reads parse the
 * whole array; save and remove read the list, filter out the placeId and rewrite it all, so each
 * place appears once and a re-saved place moves to the end.
 */
package com.dormeria.feature.ride.creation.search.repositories

import android.content.SharedPreferences
import geo.GeoPoint
import location.SettingValue
import org.json.JSONArray
import org.json.JSONObject

/** The favourite places, kept in [preferences] in the order they were saved, each with its point. */
class FavoritesRepository(private val preferences: SharedPreferences) {

    fun favorites(): List<Pair<AddressFavorite, SettingValue.Location>> {
        // Nothing stored yields an empty list through the "[]" default; a missing required field
        // such as latitude throws JSONException.
        val saved = JSONArray(preferences.getString(KEY, "[]"))
        return (0 until saved.length()).map { index ->
            val it = saved.getJSONObject(index)
            // Optional fields are written as empty strings, so ifEmpty turns both an absent and an
            // empty entry back into null.
            AddressFavorite(it.getString("name"), it.getString("title"), it.getString("subtitle"), it.getString("placeId")) to
                SettingValue.Location(
                    GeoPoint(it.getDouble("latitude"), it.getDouble("longitude")),
                    it.optString("address").ifEmpty { null },
                    it.optString("locationName").ifEmpty { null },
                    city = it.optString("city").ifEmpty { null },
                )
        }
    }

    /** Saves [favorite] at [location], replacing the favourite of the same place. */
    fun save(favorite: AddressFavorite, location: SettingValue.Location) = write(
        favorites().filter { it.first.placeId != favorite.placeId } + (favorite to location)
    )

    fun remove(placeId: String) = write(favorites().filter { it.first.placeId != placeId })

    private fun write(favorites: List<Pair<AddressFavorite, SettingValue.Location>>) {
        val saved = JSONArray()
        favorites.forEach { (favorite, location) ->
            saved.put(
                JSONObject()
                    .put("name", favorite.name).put("title", favorite.title)
                    .put("subtitle", favorite.subtitle).put("placeId", favorite.placeId)
                    .put("latitude", location.point.latitude).put("longitude", location.point.longitude)
                    .put("address", location.address.orEmpty()).put("locationName", location.name.orEmpty())
                    .put("city", location.city.orEmpty())
            )
        }
        // apply updates the in-memory preferences at once and writes to disk later, so a following
        // favorites call sees the change.
        preferences.edit().putString(KEY, saved.toString()).apply()
    }

    private companion object {
        const val KEY = "favorites"
    }
}
