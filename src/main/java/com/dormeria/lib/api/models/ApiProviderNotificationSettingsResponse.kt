/*
 * Holds one provider notification setting; all four properties are non-null, so JSON that lacks
 * any of them cannot be read.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonClass
import types.NotificationChannel

@JsonClass(generateAdapter = true)
data class ApiProviderNotificationSettingsResponse(
    val id: String,
    val type: String,
    val name: String,
    val channels: List<NotificationChannel>,
)
