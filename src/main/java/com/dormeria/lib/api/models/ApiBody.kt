package com.dormeria.lib.api.models

import com.squareup.moshi.Json

/**
 * The envelope every request and response body of the passenger API is wrapped in.
 */
data class ApiBody<T>(
    val data: T,
)

/**
 * The body of a failed response.
 */
data class ApiErrorBody(
    @Json(name = "api_errors") val apiErrors: List<ApiError> = emptyList(),
) {
    data class ApiError(
        val code: String,
        val message: String? = null,
    )
}
