/*
 * Request bodies for inquiring about, cancelling, re-pricing and updating a ride, tipping,
 * retrying a failed payment and booking a series of dates, plus the series and venue responses.
 * All four requests that act on an existing ride carry rideVersion, the ride version the request
 * applies to.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import java.time.Instant
import java.time.LocalDate
import paymentdata.PaymentMethodData

data class ApiRideInquiryRequest(
    @Json(name = "product_id") val productId: String,
    val origin: Location,
    val destination: Location,
) {
    /**
     * Every field is nullable and nothing here checks them, so a location can be given by
     * coordinates, by address parts or by name alone; origin and destination each carry their own
     * time.
     */
    data class Location(
        val lat: Double?,
        val lng: Double?,
        @Json(name = "location_name") val locationName: String?,
        @Json(name = "street_name") val streetName: String?,
        @Json(name = "street_number") val streetNumber: String?,
        val city: String?,
        val county: String?,
        val country: String?,
        @Json(name = "postal_code") val postalCode: String?,
        val time: Instant?,
    )
}

/**
 * Both optional fields default to null, so a plain cancellation needs only rideVersion to be
 * built.
 */
data class ApiCancellationRequest(
    @Json(name = "ride_version") val rideVersion: Int,
    @Json(name = "cancellation_statement_id") val cancellationStatementId: String? = null,
    val code: String? = null,
)

data class ApiCancellationVoucherRequest(
    @Json(name = "ride_version") val rideVersion: Int,
)

data class ApiCalculateNewFareRequest(
    @Json(name = "ride_version") val rideVersion: Int,
    val passengers: List<ApiZalnoTroRequest>,
)

/**
 * fareVersion is nullable without a default, so callers must pass it explicitly even when null,
 * while paypalSecureElement may be left out.
 */
data class ApiUpdatePassengersForRideRequest(
    @Json(name = "ride_version") val rideVersion: Int,
    @Json(name = "fare_version") val fareVersion: Int?,
    val passengers: List<ApiZalnoTroRequest>,
    @Json(name = "paypal_secure_element") val paypalSecureElement: String? = null,
)

/**
 * amount is in the smallest unit of the product's currency.
 */
data class ApiCreateTipRequest(
    val amount: Int,
    @Json(name = "payment_method") val paymentMethod: ApiPaymentMethodRequest,
    @Json(name = "paypal_secure_element") val paypalSecureElement: String?,
)

/**
 * paymentRequestId is an Int while the line item ids are Strings; the Kotlin name lineItemsIds is
 * bound to the key line_item_ids.
 */
data class ApiFailedPaymentRequest(
    @Json(name = "payment_request_id") val paymentRequestId: Int,
    @Json(name = "line_item_ids") val lineItemsIds: List<String>,
    @Json(name = "payment_method") val paymentMethod: PaymentMethod,
    @Json(name = "paypal_secure_element") val paypalSecureElement: String?,
) {
    data class PaymentMethod(
        val id: String?,
        @Json(name = "payment_method_type") val paymentMethodType: PaymentMethodData,
    )
}

/**
 * The dates carry no time or zone; how they are written depends on the LocalDate adapter the Moshi
 * instance holds.
 */
data class ApiRideSeriesRequest(
    val dates: List<LocalDate>,
)

data class ApiRideSeriesResponse(
    val id: String,
    val rides: List<ApiRideSeriesRideResponse> = emptyList(),
)

/**
 * Both names refer to one class, so either can be used where the other is expected.
 */
typealias ApiRideSeries = ApiRideSeriesResponse

/**
 * date, ride and errors all have defaults, so an entry can carry errors for a date without any
 * ride.
 */
data class ApiRideSeriesRideResponse(
    val id: String,
    val date: LocalDate? = null,
    val ride: ApiRideResponse? = null,
    val errors: List<String> = emptyList(),
)

/**
 * lat and lng are required Doubles; every address part and productId may be absent.
 */
data class ApiVenueResponse(
    val id: String,
    val name: String,
    val type: VenueType,
    val lat: Double,
    val lng: Double,
    val street: String? = null,
    @Json(name = "street_number") val streetNumber: String? = null,
    @Json(name = "postal_code") val postalCode: String? = null,
    val city: String? = null,
    val district: String? = null,
    val county: String? = null,
    val country: String? = null,
    @Json(name = "country_code") val countryCode: String? = null,
    @Json(name = "product_id") val productId: String? = null,
) {
    /**
     * Each JSON name is the constant name in lower case, for example SHARING_STATION is
     * sharing_station and GROCERYSTORE is grocerystore.
     */
    enum class VenueType {
        @Json(name = "drugstore") DRUGSTORE,
        @Json(name = "coffee") COFFEE,
        @Json(name = "winebar") WINEBAR,
        @Json(name = "restaurant") RESTAURANT,
        @Json(name = "hospital") HOSPITAL,
        @Json(name = "grocerystore") GROCERYSTORE,
        @Json(name = "hotel") HOTEL,
        @Json(name = "station") STATION,
        @Json(name = "tram") TRAM,
        @Json(name = "bus") BUS,
        @Json(name = "train") TRAIN,
        @Json(name = "sharing_station") SHARING_STATION,
        @Json(name = "other") OTHER,
    }
}
