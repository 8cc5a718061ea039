/*
 * Holds a url that may be null when the response carries no value.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ApiSelvaTecUrlResponse(
    val url: String?
)
