/*
 * Links a credit package's cost to the value it grants, both as required ApiMoney objects.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ApiOfferedCreditPackage(
    @Json(name = "cost")
    val cost: ApiMoney,
    @Json(name = "value")
    val value: ApiMoney
)
