/*
 * Tipping limits: a required minimum, an optional maximum and a list of suggested amounts.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiTipping(
    val minimum: ApiMoney,
    val maximum: ApiMoney?,
    val suggestions: List<ApiMoney>
)
