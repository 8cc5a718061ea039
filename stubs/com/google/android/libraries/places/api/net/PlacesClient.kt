// Stand-in for Google Places' client (not served here): the key and locale it was created with.
package com.google.android.libraries.places.api.net

import java.util.Locale

class PlacesClient internal constructor(val apiKey: String, val locale: Locale)
