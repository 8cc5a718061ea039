/*
 * A ride as the API returns it: its state and version, passengers and options, boolean flags such
 * as rateable, tippable, cancellable and driverCanBeCalled, the requested and actual locations,
 * vehicle, driver, fare, payment method, ticket, tip, receipts and the offered and booked
 * solutions. Nested types hold one passenger, the route with its times, the ticket and each
 * receipt. Its booleans and lists have no default, so a ride payload must carry them, while
 * pendingNote is the only field here with a default.
 */
package com.dormeria.lib.api.models

import android.net.Uri
import apimodel.CancellationReason
import apimodel.RideState
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class ApiRideResponse(
    val id: String,
    @Json(name = "product_id") val productId: String,
    val state: RideState,
    val version: Int,
    val passengers: List<ZalnoTro>,
    val options: List<ApiOption>,
    @Json(name = "cancellation_reason") val cancellationReason: CancellationReason?,
    @Json(name = "vehicle_reached_pickup") val vehicleReachedPickup: Boolean,
    @Json(name = "vehicle_reached_dropoff") val vehicleReachedDropoff: Boolean,
    @Json(name = "valid_for_passenger_until") val validForPassengerUntil: Instant?,
    val rateable: Boolean,
    @Json(name = "ride_series_id") val rideSeriesId: String?,
    val tippable: Boolean,
    val cancellable: Boolean,
    @Json(name = "needs_cancellation_code") val needsCancellationCode: Boolean,
    @Json(name = "cancellation_reason_translated") val cancellationReasonTranslated: String?,
    val prebooked: Boolean,
    val origin: ApiLocation,
    val destination: ApiLocation,
    val pickup: ApiLocation?,
    val dropoff: ApiLocation?,
    val vehicle: ApiVehicle?,
    val driver: ApiDriver?,
    val fare: ApiFareResponse?,
    val booking: ApiBooking?,
    val rating: ApiRatingResponse?,
    @Json(name = "payment_method") val paymentMethod: ApiPaymentMethodResponse?,
    @Json(name = "driver_can_be_called") val driverCanBeCalled: Boolean,
    @Json(name = "public_transport_uri") val publicTransportUri: Uri?,
    @Json(name = "created_at") val createdAt: Instant,
    val route: Route?,
    val ticket: Ticket?,
    val tip: ApiTipResponse?,
    val receipts: List<Receipt>,
    @Json(name = "support_uri") val supportUri: String?,
    @Json(name = "offered_solutions") val offeredSolutions: List<ApiOfferedSolution>,
    @Json(name = "booked_solution") val bookedSolution: ApiOfferedSolution?,
    /** A note for the passenger about the ride, not yet shown; none without one. */
    @Json(name = "pending_note") val pendingNote: String? = null,
) {
    /** The ride's id under the name requests about the ride give it. */
    val rideId: String get() = id

    /**
     * One passenger of the ride: its type slug and the options chosen for it.
     */
    data class ZalnoTro(
        val type: String,
        @Json(name = "bahncard") val bahnCard: Boolean? = null,
        @Json(name = "public_transport_ticket") val publicTransportTicket: Boolean? = null,
        @Json(name = "walker") val walker: Boolean? = null,
        @Json(name = "wheelchair") val wheelchair: Boolean? = null,
        @Json(name = "first_name") val firstName: String? = null,
        @Json(name = "last_name") val lastName: String? = null,
        val options: List<ApiOption> = emptyList(),
    )

    /**
     * The planned path as an encoded polyline, with the pickup and dropoff times it gives.
     */
    data class Route(
        val polyline: String? = null,
        @Json(name = "pickup_time") val pickupTime: Instant? = null,
        @Json(name = "dropoff_time") val dropoffTime: Instant? = null,
    )

    // Shares its first three fields with ApiTicketingVoucherResponse.Ticket, but here webviewUrl
    // and validityInformation are nullable with null defaults, while that Ticket requires
    // validityInformation.
    data class Ticket(
        val id: String,
        @Json(name = "webview_url") val webviewUrl: String? = null,
        @Json(name = "validity_information") val validityInformation: String? = null,
    )

    // Only id is required; type is a plain String rather than an enum, so any value the API sends
    // is kept as it is.
    data class Receipt(
        val id: String,
        val type: String? = null,
        @Json(name = "attachment_url") val attachmentUrl: String? = null,
        @Json(name = "created_at") val createdAt: Instant? = null,
    )
}
