/*
 * A ride's driver: only the id is required; names and avatar default to null.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json

data class ApiDriver(
    val id: String,
    @Json(name = "first_name") val firstName: String? = null,
    @Json(name = "last_name") val lastName: String? = null,
    val image: ApiAvatar? = null,
)
