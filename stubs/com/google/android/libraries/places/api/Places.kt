// Stand-in for Google Places (not served here): initialize once with key and locale, then create clients.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.PlacesClient
import java.util.Locale

object Places {
    private var apiKey: String? = null
    private var locale: Locale? = null

    fun initialize(context: Context, apiKey: String, locale: Locale) {
        require(apiKey.isNotEmpty()) { "Places needs an API key" }
        this.apiKey = apiKey
        this.locale = locale
    }

    fun isInitialized(): Boolean = apiKey != null

    fun createClient(context: Context): PlacesClient {
        val key = checkNotNull(apiKey) { "Places must be initialized first" }
        return PlacesClient(context, key, checkNotNull(locale))
    }
}
