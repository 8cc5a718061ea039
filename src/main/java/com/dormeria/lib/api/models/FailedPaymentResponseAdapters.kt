/*
 * Builds the Moshi factory that picks the concrete failed-payment response class from the JSON
 * "type" property when reading.
 */
@file:JvmName("FailedPaymentResponseAdapters")

package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

/**
 * Subtype labels come from PaymentResponseType; a label matching neither registered subtype has no
 * fallback here, so decoding it fails.
 */
internal fun failedPaymentResponseFactory(): JsonAdapter.Factory =
    PolymorphicJsonAdapterFactory.of(
        ApiFailedPaymentResponse::class.java,
        "type",
    )
        .withSubtype(
            ApiFailedPaymentResponse.PaymentRecovery::class.java,
            ApiFailedPaymentResponse.PaymentResponseType.PAYMENT_RECOVERY.label,
        )
        .withSubtype(
            ApiFailedPaymentResponse.StripeIntent::class.java,
            ApiFailedPaymentResponse.PaymentResponseType.STRIPE_PAYMENT_INTENT.label,
        )
