/*
 * Converts the ApiProduct model to and from a JSON object with snake_case keys, using Moshi. The
 * constructor asks the Moshi instance for one delegate adapter per value type, and several fields
 * share a delegate when their types match. Reading collects each recognised key into a local
 * nullable variable and skips unknown keys. Once the object ends, it builds ApiProduct, throwing
 * for any required key that was null or absent. Writing emits the same thirty names, in the same
 * order as the read table.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.ZoneId
import rating.RideRatingCriterion

/**
 * The Moshi instance is used only to look up delegates while constructing; every field is a val
 * set once here, so reads and writes keep no per-call state in the adapter.
 */
class ApiProductJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiProduct>() {
    /**
     * A name's position in this table is the index selectName returns, so branch 0 in fromJson is
     * "id", 5 is "drt_area" and 29 is "payment_method_required_on_booking". Inserting or
     * reordering a key means renumbering every later branch to match.
     */
    private val options = JsonReader.Options.of(
        "id", "version", "name", "description", "timezone", "drt_area", "intermodal_area",
        "bounding_box", "default_map_bounding_box", "ride_options", "product_ride_options", "passenger_types",
        "passenger_options", "prebookable", "ad_hoc_bookable", "requires_fixed_station", "fixed_stations",
        "announcements", "tipping", "display_stations_on_map", "cancellation_statements", "features",
        "ride_rating_criteria", "avatar", "avatar_darkmode", "help_url", "support_email", "support_website_url",
        "support_phone_number", "payment_method_required_on_booking",
    )

    /**
     * idAdapter decodes both "id" and "name", since both are plain strings.
     */
    private val idAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val versionAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "version")
    /**
     * stringAdapter serves every optional string key: description, help_url and the three
     * support_* keys. For these, a JSON null is kept as null rather than rejected.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "description")
    private val zoneIdAdapter = moshi.adapter<ZoneId>(ZoneId::class.java, emptySet(), "timezone")
    /**
     * drt_area and intermodal_area get separate delegates of the same type, while the two bounding
     * boxes and the two avatars each share one delegate.
     */
    private val drtAreaAdapter = moshi.adapter<PassengerApiArea>(PassengerApiArea::class.java, emptySet(), "drtArea")
    private val intermodalAreaAdapter = moshi.adapter<PassengerApiArea>(PassengerApiArea::class.java, emptySet(), "intermodalArea")
    private val boundingBoxAdapter = moshi.adapter<ApiBoundingBox>(ApiBoundingBox::class.java, emptySet(), "boundingBox")
    private val rideOptionsAdapter = moshi.adapter<ApiRideOptions>(ApiRideOptions::class.java, emptySet(), "rideOptions")
    /**
     * List delegates are built from a parameterized List type so the element type survives erasure
     * and each array entry is decoded by its element's adapter.
     */
    private val productRideOptionsAdapter = moshi
        .adapter<List<ApiProduct.RideOptions>>(Types.newParameterizedType(List::class.java, ApiProduct.RideOptions::class.java), emptySet(), "productRideOptions")
    private val passengerTypesAdapter = moshi
        .adapter<List<ApiProduct.PassengerType>>(Types.newParameterizedType(List::class.java, ApiProduct.PassengerType::class.java), emptySet(), "passengerTypes")
    private val passengerOptionsAdapter = moshi
        .adapter<List<ApiProduct.PassengerOption>>(Types.newParameterizedType(List::class.java, ApiProduct.PassengerOption::class.java), emptySet(), "passengerOptions")
    /**
     * booleanAdapter serves all six boolean keys; whether a JSON null is allowed is decided per
     * branch in fromJson, not by the delegate.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "prebookable")
    private val fixedStationsAdapter = moshi
        .adapter<List<ApiStationResponse>>(Types.newParameterizedType(List::class.java, ApiStationResponse::class.java), emptySet(), "fixedStations")
    private val announcementsAdapter = moshi
        .adapter<List<ApiAnnouncement>>(Types.newParameterizedType(List::class.java, ApiAnnouncement::class.java), emptySet(), "announcements")
    private val tippingAdapter = moshi.adapter<ApiTipping>(ApiTipping::class.java, emptySet(), "tipping")
    private val cancellationStatementsAdapter = moshi
        .adapter<List<ApiCancellationStatement>>(Types.newParameterizedType(List::class.java, ApiCancellationStatement::class.java), emptySet(), "cancellationStatements")
    private val featuresAdapter = moshi.adapter<ApiProduct.Features>(ApiProduct.Features::class.java, emptySet(), "features")
    private val rideRatingCriteriaAdapter = moshi
        .adapter<List<RideRatingCriterion>>(Types.newParameterizedType(List::class.java, RideRatingCriterion::class.java), emptySet(), "rideRatingCriteria")
    private val avatarAdapter = moshi.adapter<ApiAvatar>(ApiAvatar::class.java, emptySet(), "avatar")

    /**
     * The builder's capacity of 32 matches the 21 + 10 + 1 characters appended, so the buffer
     * never has to grow.
     */
    override fun toString(): String = StringBuilder(32)
        .append("GeneratedJsonAdapter(")
        .append("ApiProduct")
        .append(')')
        .toString()

    /**
     * Each value lands in a local var that starts as null. Required keys reject JSON null already
     * inside the loop, so for them a null after the loop can only mean the key was absent.
     * Optional keys end as null either way.
     */
    override fun fromJson(reader: JsonReader): ApiProduct {
        var id: String? = null
        var version: Int? = null
        var name: String? = null
        var description: String? = null
        var timezone: ZoneId? = null
        var drtArea: PassengerApiArea? = null
        var intermodalArea: PassengerApiArea? = null
        var boundingBox: ApiBoundingBox? = null
        var defaultMapBoundingBox: ApiBoundingBox? = null
        var rideOptions: ApiRideOptions? = null
        var productRideOptions: List<ApiProduct.RideOptions>? = null
        var passengerTypes: List<ApiProduct.PassengerType>? = null
        var passengerOptions: List<ApiProduct.PassengerOption>? = null
        var prebookable: Boolean? = null
        var adHocBookable: Boolean? = null
        var requiresFixedStation: Boolean? = null
        var fixedStations: List<ApiStationResponse>? = null
        var announcements: List<ApiAnnouncement>? = null
        var tipping: ApiTipping? = null
        var displayStationsOnMap: Boolean? = null
        var cancellationStatements: List<ApiCancellationStatement>? = null
        var features: ApiProduct.Features? = null
        var rideRatingCriteria: List<RideRatingCriterion>? = null
        var avatar: ApiAvatar? = null
        var avatarDarkmode: ApiAvatar? = null
        var helpUrl: String? = null
        var supportEmail: String? = null
        var supportWebsiteUrl: String? = null
        var supportPhoneNumber: String? = null
        var paymentMethodRequiredOnBooking: Boolean? = null

        // beginObject fails if the next token is not an object, so a top-level array or primitive
        // is rejected before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // When a key repeats, its later value overwrites the earlier one, because each branch
            // simply reassigns its local.
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unrecognised name unconsumed, so both the name and its
                    // whole value must be skipped to keep the reader aligned. Unknown keys are
                    // therefore tolerated rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Required keys use the ?: throw pattern: the delegate returns null for a JSON
                    // null, and unexpectedNull reports both the Kotlin property and the JSON key
                    // along with the reader's path.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    version = versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                }
                2 -> {
                    name = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }
                // Optional keys such as description take the delegate's result as is, so
                // {"description": null} and a missing key both end as null.
                3 -> description = stringAdapter.fromJson(reader)
                4 -> timezone = zoneIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timezone", "timezone", reader)
                5 -> drtArea = drtAreaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("drtArea", "drt_area", reader)
                6 -> intermodalArea = intermodalAreaAdapter.fromJson(reader)
                7 -> boundingBox = boundingBoxAdapter.fromJson(reader)
                // default_map_bounding_box reuses boundingBoxAdapter, and like bounding_box it is
                // optional.
                8 -> defaultMapBoundingBox = boundingBoxAdapter.fromJson(reader)
                // For lists, a JSON null is an error but an empty array [] passes and yields an
                // empty list; emptiness is not checked anywhere here.
                9 -> rideOptions = rideOptionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rideOptions", "ride_options", reader)
                10 -> productRideOptions = productRideOptionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productRideOptions", "product_ride_options", reader)
                11 -> passengerTypes = passengerTypesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("passengerTypes", "passenger_types", reader)
                12 -> passengerOptions = passengerOptionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("passengerOptions", "passenger_options", reader)
                13 -> prebookable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prebookable", "prebookable", reader)
                14 -> adHocBookable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adHocBookable", "ad_hoc_bookable", reader)
                15 -> requiresFixedStation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requiresFixedStation", "requires_fixed_station", reader)
                16 -> fixedStations = fixedStationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fixedStations", "fixed_stations", reader)
                17 -> announcements = announcementsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("announcements", "announcements", reader)
                // Required and optional keys are interleaved from here on. tipping,
                // cancellation_statements, both avatars and the support strings accept null.
                // display_stations_on_map, features, ride_rating_criteria and
                // payment_method_required_on_booking must be non-null.
                18 -> tipping = tippingAdapter.fromJson(reader)
                19 -> displayStationsOnMap = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayStationsOnMap", "display_stations_on_map", reader)
                20 -> cancellationStatements = cancellationStatementsAdapter.fromJson(reader)
                21 -> features = featuresAdapter.fromJson(reader) ?: throw Util.unexpectedNull("features", "features", reader)
                22 -> rideRatingCriteria = rideRatingCriteriaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rideRatingCriteria", "ride_rating_criteria", reader)
                23 -> avatar = avatarAdapter.fromJson(reader)
                24 -> avatarDarkmode = avatarAdapter.fromJson(reader)
                25 -> helpUrl = stringAdapter.fromJson(reader)
                26 -> supportEmail = stringAdapter.fromJson(reader)
                27 -> supportWebsiteUrl = stringAdapter.fromJson(reader)
                28 -> supportPhoneNumber = stringAdapter.fromJson(reader)
                // The elvis on the next line belongs to this branch, so a JSON null here throws
                // just like the other required booleans.
                29 -> paymentMethodRequiredOnBooking = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("paymentMethodRequiredOnBooking", "payment_method_required_on_booking", reader)
            }
        }

        // endObject consumes the closing brace. The required values are only checked after it, so
        // an absent key is reported once the whole object has been read.
        reader.endObject()
        // Example: an object with every required key except "features" passes the loop and then
        // throws missingProperty for features here. One with "features": null throws
        // unexpectedNull inside the loop instead.
        return ApiProduct(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            version = version ?: throw Util.missingProperty("version", "version", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            description = description,
            timezone = timezone ?: throw Util.missingProperty("timezone", "timezone", reader),
            drtArea = drtArea ?: throw Util.missingProperty("drtArea", "drt_area", reader),
            intermodalArea = intermodalArea,
            boundingBox = boundingBox,
            defaultMapBoundingBox = defaultMapBoundingBox,
            rideOptions = rideOptions ?: throw Util.missingProperty("rideOptions", "ride_options", reader),
            productRideOptions = productRideOptions ?: throw Util.missingProperty("productRideOptions", "product_ride_options", reader),
            passengerTypes = passengerTypes ?: throw Util.missingProperty("passengerTypes", "passenger_types", reader),
            passengerOptions = passengerOptions ?: throw Util.missingProperty("passengerOptions", "passenger_options", reader),
            prebookable = prebookable ?: throw Util.missingProperty("prebookable", "prebookable", reader),
            adHocBookable = adHocBookable ?: throw Util.missingProperty("adHocBookable", "ad_hoc_bookable", reader),
            requiresFixedStation = requiresFixedStation ?: throw Util.missingProperty("requiresFixedStation", "requires_fixed_station", reader),
            fixedStations = fixedStations ?: throw Util.missingProperty("fixedStations", "fixed_stations", reader),
            announcements = announcements ?: throw Util.missingProperty("announcements", "announcements", reader),
            tipping = tipping,
            displayStationsOnMap = displayStationsOnMap ?: throw Util.missingProperty("displayStationsOnMap", "display_stations_on_map", reader),
            cancellationStatements = cancellationStatements,
            features = features ?: throw Util.missingProperty("features", "features", reader),
            rideRatingCriteria = rideRatingCriteria ?: throw Util.missingProperty("rideRatingCriteria", "ride_rating_criteria", reader),
            avatar = avatar,
            avatarDarkmode = avatarDarkmode,
            helpUrl = helpUrl,
            supportEmail = supportEmail,
            supportWebsiteUrl = supportWebsiteUrl,
            supportPhoneNumber = supportPhoneNumber,
            paymentMethodRequiredOnBooking = paymentMethodRequiredOnBooking
                ?: throw Util.missingProperty(
                    "paymentMethodRequiredOnBooking",
                    "payment_method_required_on_booking",
                    reader,
                ),
        )
    }

    /**
     * A null value throws instead of writing JSON null; callers that need nulls wrap this adapter
     * with nullSafe(), as the message says.
     */
    override fun toJson(writer: JsonWriter, value: ApiProduct?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        // Keys are written in the same order as the options table, and each name is followed by
        // exactly one value from its delegate.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("version")
        versionAdapter.toJson(writer, value.version)
        writer.name("name")
        idAdapter.toJson(writer, value.name)
        writer.name("description")
        // Nullable properties such as description are passed to the delegate even when null. The
        // writer's serializeNulls setting then decides whether the key appears with null or is
        // dropped.
        stringAdapter.toJson(writer, value.description)
        writer.name("timezone")
        zoneIdAdapter.toJson(writer, value.timezone)
        writer.name("drt_area")
        drtAreaAdapter.toJson(writer, value.drtArea)
        writer.name("intermodal_area")
        intermodalAreaAdapter.toJson(writer, value.intermodalArea)
        writer.name("bounding_box")
        boundingBoxAdapter.toJson(writer, value.boundingBox)
        writer.name("default_map_bounding_box")
        boundingBoxAdapter.toJson(writer, value.defaultMapBoundingBox)
        writer.name("ride_options")
        rideOptionsAdapter.toJson(writer, value.rideOptions)
        writer.name("product_ride_options")
        productRideOptionsAdapter.toJson(writer, value.productRideOptions)
        writer.name("passenger_types")
        passengerTypesAdapter.toJson(writer, value.passengerTypes)
        writer.name("passenger_options")
        passengerOptionsAdapter.toJson(writer, value.passengerOptions)
        writer.name("prebookable")
        booleanAdapter.toJson(writer, value.prebookable)
        writer.name("ad_hoc_bookable")
        booleanAdapter.toJson(writer, value.adHocBookable)
        writer.name("requires_fixed_station")
        booleanAdapter.toJson(writer, value.requiresFixedStation)
        writer.name("fixed_stations")
        fixedStationsAdapter.toJson(writer, value.fixedStations)
        writer.name("announcements")
        announcementsAdapter.toJson(writer, value.announcements)
        writer.name("tipping")
        // tipping may be null here, since fromJson accepts it missing.
        tippingAdapter.toJson(writer, value.tipping)
        writer.name("display_stations_on_map")
        booleanAdapter.toJson(writer, value.displayStationsOnMap)
        writer.name("cancellation_statements")
        cancellationStatementsAdapter.toJson(writer, value.cancellationStatements)
        writer.name("features")
        featuresAdapter.toJson(writer, value.features)
        writer.name("ride_rating_criteria")
        rideRatingCriteriaAdapter.toJson(writer, value.rideRatingCriteria)
        writer.name("avatar")
        avatarAdapter.toJson(writer, value.avatar)
        writer.name("avatar_darkmode")
        avatarAdapter.toJson(writer, value.avatarDarkmode)
        writer.name("help_url")
        stringAdapter.toJson(writer, value.helpUrl)
        writer.name("support_email")
        stringAdapter.toJson(writer, value.supportEmail)
        writer.name("support_website_url")
        stringAdapter.toJson(writer, value.supportWebsiteUrl)
        writer.name("support_phone_number")
        stringAdapter.toJson(writer, value.supportPhoneNumber)
        writer.name("payment_method_required_on_booking")
        booleanAdapter.toJson(writer, value.paymentMethodRequiredOnBooking)
        // If any delegate above throws partway, this call is never reached and the object is left
        // open in the writer.
        writer.endObject()
    }
}
