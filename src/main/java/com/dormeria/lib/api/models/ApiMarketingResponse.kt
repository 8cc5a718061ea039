/*
 * Carries a marketing record's id, creation and update instants, type string and the authenticated
 * user it belongs to.
 */
package com.dormeria.lib.api.models

import java.time.Instant
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ApiMarketingResponse(
    val id: String,
    @Json(name = "created_at")
    val createdAt: Instant,
    @Json(name = "updated_at")
    val updatedAt: Instant,
    val type: String,
    val user: ApiAuthenticatedUserResponse
)
