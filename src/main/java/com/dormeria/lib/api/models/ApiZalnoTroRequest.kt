package com.dormeria.lib.api.models

import com.squareup.moshi.Json

/**
 * One passenger of a ride request: its type slug and the passenger options chosen for it.
 */
data class ApiZalnoTroRequest(
    val type: String,
    val options: List<ApiOption> = emptyList(),
    @Json(name = "first_name") val firstName: String? = null,
    @Json(name = "last_name") val lastName: String? = null,
)
