/*
 * An announcement the server sends, with its text, severity, the window between startsAt and
 * endsAt, and whether it shows on every app start; snake_case JSON names map to the camelCase
 * properties.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class ApiAnnouncement(
    val id: String,
    val title: String,
    val text: String,
    @Json(name = "starts_at") val startsAt: Instant,
    @Json(name = "ends_at") val endsAt: Instant,
    val severity: Severity,
    @Json(name = "created_at") val createdAt: Instant,
    @Json(name = "updated_at") val updatedAt: Instant,
    @Json(name = "show_on_every_app_start") val showOnEveryAppStart: Boolean,
    @Json(name = "additional_information_url") val additionalInformationUrl: String?,
) {
    /**
     * JSON carries lowercase values, and "unsupported" is a value of its own.
     */
    enum class Severity {
        @Json(name = "info") INFO,
        @Json(name = "warning") WARNING,
        @Json(name = "danger") DANGER,
        @Json(name = "unsupported") UNSUPPORTED,
    }
}
