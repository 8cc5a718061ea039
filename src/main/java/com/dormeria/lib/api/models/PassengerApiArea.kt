package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An area drawn on the map: its GeoJSON shape plus how to draw and label it.
 */
@JsonClass(generateAdapter = true)
data class PassengerApiArea(
    val type: String,
    val name: String,
    val slug: String,
    @Json(name = "area_type") val areaType: String,
    val color: String,
    val opacity: Float,
    @Json(name = "stroke_weight") val strokeWeight: Int,
    @Json(name = "fill_color") val fillColor: String,
    @Json(name = "fill_opacity") val fillOpacity: Float,
    val invert: Boolean,
    @Json(name = "z_index") val zIndex: Int,
    @Json(name = "legend_index") val legendIndex: Int,
    val area: ApiArea,
    val id: String?,
    @Json(name = "legend_title") val legendTitle: String?,
    @Json(name = "legend_description") val legendDescription: String?,
)
