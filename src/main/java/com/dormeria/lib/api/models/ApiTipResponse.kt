/*
 * A tip response holding a single required amount, read from the JSON key amount.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiTipResponse(
    @Json(name = "amount")
    val amount: ApiMoney
)
