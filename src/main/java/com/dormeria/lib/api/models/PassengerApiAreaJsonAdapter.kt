/*
 * Reads and writes PassengerApiArea as a flat JSON object of sixteen snake_case keys, each mapped
 * to a camelCase constructor argument. Reading matches key names against one prebuilt options
 * table and decodes each value with a per-type adapter. The results are held in local variables
 * until the object closes, and only then is the model built, so missing required keys are reported
 * after the whole object is consumed. Writing emits the same sixteen keys. The nested area
 * geometry is handed to the ApiArea adapter taken from the same Moshi instance.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * All member adapters are looked up once from the given Moshi at construction, and every read or
 * write then reuses them.
 */
internal class PassengerApiAreaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PassengerApiArea>() {
    /**
     * The position of each name here is the number selectName returns, so the when branches in
     * fromJson depend on this order; inserting or reordering a key means renumbering those
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "id",
        "name",
        "slug",
        "area_type",
        "color",
        "opacity",
        "stroke_weight",
        "fill_color",
        "fill_opacity",
        "invert",
        "z_index",
        "legend_index",
        "legend_title",
        "legend_description",
        "area",
    )

    /**
     * Used for every required string field, not only type; fromJson turns a null result from it
     * into an error for the field being read.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "type",
    )

    /**
     * Used for id, legend_title and legend_description, where a null result is kept as null
     * instead of raising an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    /**
     * The float and int adapters are each reused for several numeric fields, not only the one
     * named in the lookup.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.javaPrimitiveType,
        emptySet(),
        "opacity",
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(),
        "strokeWeight",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(),
        "invert",
    )

    private val apiAreaAdapter: JsonAdapter<ApiArea> = moshi.adapter(
        ApiArea::class.java,
        emptySet(),
        "area",
    )

    /**
     * Every property starts as null so that a key never seen can be told apart from one that was
     * read; a key that appears twice keeps its last value because each branch simply reassigns.
     */
    override fun fromJson(reader: JsonReader): PassengerApiArea {
        var area: ApiArea? = null
        var type: String? = null
        var name: String? = null
        var slug: String? = null
        var areaType: String? = null
        var color: String? = null
        var opacity: Float? = null
        var strokeWeight: Int? = null
        var fillColor: String? = null
        var fillOpacity: Float? = null
        var invert: Boolean? = null
        var zIndex: Int? = null
        var legendIndex: Int? = null
        var id: String? = null
        var legendTitle: String? = null
        var legendDescription: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the option index, or -1 when the key is not in options; for
            // example "stroke_weight" gives 7 and an extra key "foo" gives -1.
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> id = nullableStringAdapter.fromJson(reader)
                2 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> slug = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("slug", "slug", reader)
                4 -> areaType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("areaType", "area_type", reader)
                5 -> color = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("color", "color", reader)
                6 -> opacity = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("opacity", "opacity", reader)
                7 -> strokeWeight = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("strokeWeight", "stroke_weight", reader)
                8 -> fillColor = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fillColor", "fill_color", reader)
                9 -> fillOpacity = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fillOpacity", "fill_opacity", reader)
                10 -> invert = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("invert", "invert", reader)
                11 -> zIndex = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("zIndex", "z_index", reader)
                12 -> legendIndex = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "legendIndex",
                        "legend_index",
                        reader,
                    )
                13 -> legendTitle = nullableStringAdapter.fromJson(reader)
                14 -> legendDescription = nullableStringAdapter.fromJson(reader)
                15 -> area = apiAreaAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("area", "area", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name leaves the reader at the next key, so
                    // unknown keys are ignored rather than rejected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments are evaluated in the order written, so when several required keys are
        // absent the error names the first one listed here; for example, missing both slug and
        // color reports slug. The id and the two legend texts pass through as null when absent.
        return PassengerApiArea(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
            areaType = areaType ?: throw Util.missingProperty(
                "areaType",
                "area_type",
                reader,
            ),
            color = color ?: throw Util.missingProperty("color", "color", reader),
            opacity = opacity ?: throw Util.missingProperty("opacity", "opacity", reader),
            strokeWeight = strokeWeight ?: throw Util.missingProperty(
                "strokeWeight",
                "stroke_weight",
                reader,
            ),
            fillColor = fillColor ?: throw Util.missingProperty(
                "fillColor",
                "fill_color",
                reader,
            ),
            fillOpacity = fillOpacity ?: throw Util.missingProperty(
                "fillOpacity",
                "fill_opacity",
                reader,
            ),
            invert = invert ?: throw Util.missingProperty("invert", "invert", reader),
            zIndex = zIndex ?: throw Util.missingProperty("zIndex", "z_index", reader),
            legendIndex = legendIndex ?: throw Util.missingProperty(
                "legendIndex",
                "legend_index",
                reader,
            ),
            area = area ?: throw Util.missingProperty("area", "area", reader),
            id = id,
            legendTitle = legendTitle,
            legendDescription = legendDescription,
        )
    }

    /**
     * Keys are written in the same order as options, and writer.name is called for all sixteen,
     * including id and the legend texts when they hold null.
     */
    override fun toJson(writer: JsonWriter, value_: PassengerApiArea?) {
        // A null model is rejected outright; callers that need to write null must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("area_type")
        stringAdapter.toJson(writer, value_.areaType)
        writer.name("color")
        stringAdapter.toJson(writer, value_.color)
        writer.name("opacity")
        floatAdapter.toJson(writer, value_.opacity)
        writer.name("stroke_weight")
        intAdapter.toJson(writer, value_.strokeWeight)
        writer.name("fill_color")
        stringAdapter.toJson(writer, value_.fillColor)
        writer.name("fill_opacity")
        floatAdapter.toJson(writer, value_.fillOpacity)
        writer.name("invert")
        booleanAdapter.toJson(writer, value_.invert)
        writer.name("z_index")
        intAdapter.toJson(writer, value_.zIndex)
        writer.name("legend_index")
        intAdapter.toJson(writer, value_.legendIndex)
        writer.name("legend_title")
        nullableStringAdapter.toJson(writer, value_.legendTitle)
        writer.name("legend_description")
        nullableStringAdapter.toJson(writer, value_.legendDescription)
        writer.name("area")
        // The area is delegated whole to the ApiArea adapter, so its nested shape is decided
        // there.
        apiAreaAdapter.toJson(writer, value_.area)
        writer.endObject()
    }

    /**
     * The capacity 38 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 16 for
     * "PassengerApiArea" and 1 for ")".
     */
    override fun toString(): String {
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("PassengerApiArea").append(')')
        }
    }
}
