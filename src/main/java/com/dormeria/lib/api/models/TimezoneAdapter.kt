/*
 * Converts between the JSON timezone object and java.time.ZoneId, letting Moshi read and write
 * zones through ApiTimezone.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.ZoneId

internal class TimezoneAdapter {
    @FromJson
    fun fromJson(timezone: ApiTimezone): ZoneId =
        ZoneId.of(timezone.id)

    @ToJson
    fun toJson(timezone: ZoneId): ApiTimezone =
        ApiTimezone(timezone.id)
}
