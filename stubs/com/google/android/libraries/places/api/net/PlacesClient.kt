// Stand-in for Google Places' client (not served here): finds places by name through the device's geocoder.
package com.google.android.libraries.places.api.net

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The real PlacesClient is an interface whose Task-returning calls reach the Places service. This
 * class never sends its key and searches through Geocoder.
 */
class PlacesClient internal constructor(context: Context, val apiKey: String, val locale: Locale) {
    val geocoder = Geocoder(context, locale)

    /** At most [max] addresses matching [query]; none when the geocoder fails. */
    suspend fun findPlaces(query: String, max: Int = 5): List<Address> =
        if (Build.VERSION.SDK_INT >= 33) {
            suspendCoroutine { continuation ->
                geocoder.getFromLocationName(query, max, object : Geocoder.GeocodeListener {
                    override fun onGeocode(addresses: MutableList<Address>) = continuation.resume(addresses)
                    override fun onError(errorMessage: String?) = continuation.resume(emptyList())
                })
            }
        } else {
            withContext(Dispatchers.IO) {
                try {
                    @Suppress("DEPRECATION")
                    geocoder.getFromLocationName(query, max).orEmpty()
                } catch (e: IOException) {
                    emptyList()
                }
            }
        }
}
