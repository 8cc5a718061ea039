package com.dormeria.lib.api.models

import com.squareup.moshi.Json

/**
 * A statement the passenger picks as the reason for cancelling.
 */
data class ApiCancellationStatement(
    val id: String,
    @Json(name = "localized_text") val localizedText: String,
)
