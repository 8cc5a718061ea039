/*
 * A cancellation voucher: its type and code, the fee (read from the JSON fee key into feeObject)
 * and two instants, valid until and updated.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class ApiCancellationVoucherResponse(
    val type: String,
    val code: String,
    @Json(name = "fee") val feeObject: ApiMoney,
    @Json(name = "valid_until") val validUntil: Instant,
    @Json(name = "updated_at") val updatedAt: Instant,
)
