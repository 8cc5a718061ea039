/*
 * A product's configuration as the API sends it: its areas, map framing, ride and passenger
 * options, stations, announcements, support contacts and feature switches. Each nested type
 * describes one entry of one of these lists. The three option-type enums have the same bookable,
 * informational and unsupported constants but stay distinct types, so a value of one cannot be
 * passed where another is expected. Features is also reached through the extension l() in
 * ApiProductMembers, whose a() and g() read multipleBookingSolutions and venues.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZoneId
import rating.RideRatingCriterion

/**
 * A bookable product. The timezone arrives as an ApiTimezone object and is turned into a ZoneId by
 * TimezoneAdapter.
 */
@JsonClass(generateAdapter = true)
data class ApiProduct(
    val id: String,
    val version: Int,
    val name: String,
    val description: String?,
    val timezone: ZoneId,
    @Json(name = "drt_area") val drtArea: PassengerApiArea,
    @Json(name = "intermodal_area") val intermodalArea: PassengerApiArea?,
    @Json(name = "bounding_box") val boundingBox: ApiBoundingBox?,
    @Json(name = "default_map_bounding_box") val defaultMapBoundingBox: ApiBoundingBox?,
    @Json(name = "ride_options") val rideOptions: ApiRideOptions,
    @Json(name = "product_ride_options") val productRideOptions: List<RideOptions>,
    @Json(name = "passenger_types") val passengerTypes: List<PassengerType>,
    @Json(name = "passenger_options") val passengerOptions: List<PassengerOption>,
    @get:JvmName("isPrebookable") val prebookable: Boolean,
    @Json(name = "ad_hoc_bookable") val adHocBookable: Boolean,
    @Json(name = "requires_fixed_station") val requiresFixedStation: Boolean,
    @Json(name = "fixed_stations") val fixedStations: List<ApiStationResponse>,
    val announcements: List<ApiAnnouncement>,
    val tipping: ApiTipping?,
    @Json(name = "display_stations_on_map") val displayStationsOnMap: Boolean,
    @Json(name = "cancellation_statements") val cancellationStatements: List<ApiCancellationStatement>?,
    val features: Features,
    @Json(name = "ride_rating_criteria") val rideRatingCriteria: List<RideRatingCriterion>,
    val avatar: ApiAvatar?,
    @Json(name = "avatar_darkmode") val avatarDarkmode: ApiAvatar?,
    @Json(name = "help_url") val helpUrl: String?,
    @Json(name = "support_email") val supportEmail: String?,
    @Json(name = "support_website_url") val supportWebsiteUrl: String?,
    @Json(name = "support_phone_number") val supportPhoneNumber: String?,
    @Json(name = "payment_method_required_on_booking") val paymentMethodRequiredOnBooking: Boolean,
) {
    // Returns paymentMethodRequiredOnBooking unchanged, giving callers an is-style accessor for
    // the same flag, so the two can never disagree.
    fun isPaymentRequiredOnBooking(): Boolean = paymentMethodRequiredOnBooking

    // Tells what kind of value a ride or passenger option holds; it is the only type here shared
    // by RideOptions and PassengerOption, while PassengerType has none.
    enum class DataType {
        @Json(name = "boolean") BOOLEAN,
        @Json(name = "integer") INTEGER,
        @Json(name = "string") STRING,
        @Json(name = "unsupported") UNSUPPORTED,
    }

    // Every flag is a non-null Boolean with no default, so a product payload must carry all seven
    // keys for Moshi to build Features.
    @JsonClass(generateAdapter = true)
    data class Features(
        @Json(name = "multiple_booking_solutions") val multipleBookingSolutions: Boolean,
        @Json(name = "serial_booking") val serialBooking: Boolean,
        @Json(name = "passenger_cancellation_statement") val passengerCancellationStatement: Boolean,
        @Json(name = "prebooking_ui_assistance") val prebookingUiAssistance: Boolean,
        @Json(name = "station_search") val stationSearch: Boolean,
        @Json(name = "update_passengers_after_booking") val updatePassengersAfterBooking: Boolean,
        val venues: Boolean,
    )

    // slug identifies the option and localizedName is its display text; bookable is a flag
    // separate from optionType, and nothing here requires the two to agree.
    @JsonClass(generateAdapter = true)
    data class RideOptions(
        @Json(name = "data_type") val dataType: DataType,
        val slug: String,
        @Json(name = "localized_name") val localizedName: String,
        @Json(name = "option_type") val optionType: RideOptionsType,
        val bookable: Boolean,
    ) {
        enum class RideOptionsType {
            @Json(name = "bookable") BOOKABLE,
            @Json(name = "informational") INFORMATIONAL,
            @Json(name = "unsupported") UNSUPPORTED,
        }
    }

    @JsonClass(generateAdapter = true)
    data class PassengerType(
        val slug: String,
        @Json(name = "localized_name") val localizedName: String,
        @Json(name = "localized_info") val localizedInfo: String?,
        @Json(name = "option_type") val optionType: PassengerTypeOptionType,
        val bookable: Boolean,
    ) {
        enum class PassengerTypeOptionType {
            @Json(name = "bookable") BOOKABLE,
            @Json(name = "informational") INFORMATIONAL,
            @Json(name = "unsupported") UNSUPPORTED,
        }
    }

    // localizedLink and localizedLinkText are separate nullable fields, so either may arrive
    // without the other.
    @JsonClass(generateAdapter = true)
    data class PassengerOption(
        @Json(name = "data_type") val dataType: DataType,
        val slug: String,
        @Json(name = "localized_name") val localizedName: String,
        @Json(name = "localized_info") val localizedInfo: String?,
        @Json(name = "localized_description") val localizedDescription: String?,
        @Json(name = "localized_link") val localizedLink: String?,
        @Json(name = "localized_link_text") val localizedLinkText: String?,
        @Json(name = "option_type") val optionType: PassengerOptionType,
        val bookable: Boolean,
    ) {
        enum class PassengerOptionType {
            @Json(name = "bookable") BOOKABLE,
            @Json(name = "informational") INFORMATIONAL,
            @Json(name = "unsupported") UNSUPPORTED,
        }
    }
}
