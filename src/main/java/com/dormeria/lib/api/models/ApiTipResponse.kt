package com.dormeria.lib.api.models

import kd.Json
import kd.JsonClass

@JsonClass(generateAdapter = true)
data class ApiTipResponse(
    @Json(name = "amount")
    val amount: ApiMoney
)
