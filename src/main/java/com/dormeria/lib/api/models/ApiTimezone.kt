/*
 * Holds a timezone identifier, also readable as id.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiTimezone(
    val identifier: String,
) {
    val id: String get() = identifier
}
