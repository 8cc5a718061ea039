package com.dormeria.lib.incidents.dagger

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.Instant
import java.time.OffsetDateTime

/** Instants as the status page writes them: ISO-8601 text with an offset ("2026-12-15T10:00:00.000+01:00"). */
class InstantJsonAdapter {
    @FromJson
    fun fromJson(value: String): Instant = OffsetDateTime.parse(value).toInstant()

    @ToJson
    fun toJson(value: Instant): String = value.toString()
}
