package com.dormeria.lib.api.models

import android.net.Uri
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.time.Instant
import java.time.LocalDate

/**
 * The Moshi the passenger API is read and written with. Classes marked
 * `@JsonClass(generateAdapter = true)` are read by their `…JsonAdapter` in this package, which
 * Moshi finds by name; the other models are read by reflection. Polymorphic bodies and the value
 * types (time zone, instants, dates, uris) get their adapters here.
 */
fun apiMoshi(): Moshi =
    Moshi.Builder()
        .add(failedPaymentResponseFactory())
        .add(payloadFactory())
        .add(TimezoneAdapter())
        .add(ValueAdapters)
        .addLast(KotlinJsonAdapterFactory())
        .build()

/**
 * Instants as ISO-8601 text ("2026-12-15T10:00:00Z"), dates as "2026-12-15", uris as text.
 */
internal object ValueAdapters {
    @FromJson
    fun instantFromJson(value: String): Instant = Instant.parse(value)

    @ToJson
    fun instantToJson(value: Instant): String = value.toString()

    @FromJson
    fun localDateFromJson(value: String): LocalDate = LocalDate.parse(value)

    @ToJson
    fun localDateToJson(value: LocalDate): String = value.toString()

    @FromJson
    fun uriFromJson(value: String): Uri = Uri.parse(value)

    @ToJson
    fun uriToJson(value: Uri): String = value.toString()
}
