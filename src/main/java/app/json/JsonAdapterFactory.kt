package app.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** Reads and writes Kotlin classes by their constructor properties and @Json names. */
object JsonAdapterFactory : JsonAdapter.Factory by KotlinJsonAdapterFactory()
