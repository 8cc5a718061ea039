/*
 * Builds the Moshi factory that chooses the debug-record payload class from the JSON "type"
 * property.
 */
@file:JvmName("FirebaseDebugPayloadAdapters")

package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

/**
 * Labels here are literal strings, so they must match exactly what is sent and written for each
 * payload class.
 */
internal fun payloadFactory(): JsonAdapter.Factory =
    PolymorphicJsonAdapterFactory.of(
        ApiFirebaseDebugRecordRequest.Payload::class.java,
        "type",
    )
        .withSubtype(
            ApiFirebaseDebugRecordRequest.Payload.RidePayload::class.java,
            "RIDE_PAYLOAD_TYPE",
        )
        .withSubtype(
            ApiFirebaseDebugRecordRequest.Payload.VehiclePositionPayload::class.java,
            "VEHICLE_POSITION_PAYLOAD_TYPE",
        )
