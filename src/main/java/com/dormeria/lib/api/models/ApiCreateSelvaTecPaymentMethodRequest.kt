/*
 * Request body naming a PaymentMethodType, which is written under the JSON key payment_method_type
 * instead of type.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import payment.PaymentMethodType

@JsonClass(generateAdapter = true)
data class ApiCreateSelvaTecPaymentMethodRequest(
    @Json(name = "payment_method_type")
    val type: PaymentMethodType
)
