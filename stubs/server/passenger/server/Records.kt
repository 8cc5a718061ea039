// Replacement passenger API server (test/start helper, not the real service): the in-memory records it keeps.
package passenger.server

import kotlin.math.abs
import java.time.Duration
import java.time.Instant
import java.time.LocalDate

internal class User(val id: Int, var phoneNumber: String) {
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var termsAccepted = false
    var analyticsTracking = false
    var minimumAgeConfirmed = false
    var marketingApproved: Boolean? = null
    /** Grows with each change; a sign-up made from an older version is refused with 409. */
    var version = 0
    val flags = mutableMapOf<String, Boolean>()
    val paymentMethods = mutableListOf<PaymentMethod>()
    val redeemedCodes = mutableListOf<RedeemedCode>()
    val discounts = mutableListOf<Discount>()
    val creditPurchases = mutableListOf<CreditPurchase>()
    /** The ids of the payment requests that paid owed fares. */
    val paymentRequests = mutableSetOf<Int>()
    val devices = mutableMapOf<String, String>()
    /** The channels the user chose for a notification setting, by the setting's id. */
    val notificationChannels = mutableMapOf<String, List<String>>()
    /** How often others redeemed this user's referral code; the user who referred this one. */
    var referralsRedeemed = 0
    var referredBy: Int? = null
    /** The user made a SelvaTec customer account through its form. */
    var selvaTecCustomer = false

    val referralCode: String get() = "REF$id"

    fun json(referralUses: Int): JsonObject = mapOf(
        "id" to id,
        "first_name" to firstName,
        "last_name" to lastName,
        "email" to email,
        "phone_number" to phoneNumber,
        "analytics_tracking" to analyticsTracking,
        "marketing_approved" to marketingApproved,
        "terms_accepted" to termsAccepted,
        "minimum_age_confirmed" to minimumAgeConfirmed,
        "referral_code" to referralCode,
        "referral_code_uses_left" to (referralUses - referralsRedeemed).coerceAtLeast(0),
        "referral_code_redeemable" to (referredBy == null),
        "version" to version,
        "selvatec_customer" to selvaTecCustomer,
    )
}

/** A stored payment method; a SEPA debit one carries its [mandate], whose text stands at [mandateUrl] when there is one. */
internal class PaymentMethod(
    val id: String,
    val type: String,
    val summaryType: String,
    val title: String,
    val expiration: String?,
    val mandate: Boolean = summaryType == "sepa_debit",
    val mandateUrl: String? = null,
) {
    fun json(): JsonObject = mapOf(
        "id" to id,
        "payment_method_type" to type,
        "summary" to mapOf(
            "type" to summaryType,
            "title" to title,
            "description" to null,
            "expiration" to expiration,
        ),
        "mandate" to if (summaryType == "sepa_debit") mapOf("active" to mandate, "url" to mandateUrl) else null,
    )
}

internal class RedeemedCode(val id: String, val code: String, val maxRedemptions: Int) {
    fun json(): JsonObject = mapOf("id" to id, "code" to code, "max_redemptions" to maxRedemptions)
}

internal class Discount(val id: String, val type: String, val title: String, val description: String?, val validUntil: Instant?) {
    fun json(): JsonObject = mapOf(
        "id" to id,
        "type" to type,
        "title" to title,
        "description" to description,
        "valid_until" to validUntil?.toString(),
    )
}

internal class CreditPurchase(val id: String, val cost: JsonObject, val value: JsonObject, val quantity: Int, val createdAt: Instant) {
    fun json(): JsonObject = mapOf(
        "id" to id,
        "cost" to cost,
        "value" to value,
        "quantity" to quantity,
        "created_at" to createdAt.toString(),
    )
}

internal class Location(val fields: JsonObject) {
    val lat: Double = fields.double("lat")
    val lng: Double = fields.double("lng")
    /** The time the app asked for at this end: the pickup's at the origin, the arrival's at the destination. */
    val time: Instant? = fields.stringOrNull("time")?.let(Instant::parse)

    fun json(time: Instant?): JsonObject = fields + mapOf("time" to (time ?: this.time)?.toString())
}

/**
 * A ride and everything that happened to it. [version] grows with every change, and a change sent
 * with an older version is refused with 409.
 */
internal class Ride(
    val id: String,
    val userId: Int,
    val product: Product,
    val origin: Location,
    val destination: Location,
    var passengers: List<JsonObject>,
    val options: List<Any?>,
    val createdAt: Instant,
) {
    var state = "offered"
    var version = 1
    var cancellationReason: String? = null
    /** The fare could not be charged; the ride is owed until a retried payment settles it. */
    var paymentFailed = false
    var booking: JsonObject? = null
    var rating: JsonObject? = null
    var tip: JsonObject? = null
    /** A note for the passenger about the ride, until the app has shown it. */
    var pendingNote: String? = null
    var paymentMethod: JsonObject? = null
    var pickupTime: Instant? = null
    var dropoffTime: Instant? = null
    var fareVersion = 1
    var seriesId: String? = null
    /** The date this ride stands for in its series. */
    var seriesDate: LocalDate? = null
    /** The ride's invoices, once it is dropped off. */
    var receipts: List<JsonObject> = emptyList()

    val distanceKm: Double get() = distanceKm(origin.lat, origin.lng, destination.lat, destination.lng)

    val fareAmount: Int get() = product.fare(distanceKm, passengers.size)

    val terminal: Boolean get() = state == "cancelled" || state == "dropped_off"

    fun fare(): JsonObject = mapOf(
        "id" to "fare-$id",
        "version" to fareVersion,
        "booking_price" to money(fareAmount, product.currency),
        "booking_price_type" to "fixed",
        "final_price" to if (state == "dropped_off") money(fareAmount, product.currency) else null,
        "show_custom_message" to false,
    )

    /**
     * Minutes from booking until the vehicle of each offered solution picks up: one at once, and
     * where the product offers several booking solutions also one later.
     */
    val pickupMinutes: List<Long> get() = if (product.multipleBookingSolutions) listOf(10L, 25L) else listOf(10L)

    /** The index of the solution the ride is booked with. */
    var solution = 0

    fun solutionIds(): List<String> = pickupMinutes.indices.map { if (it == 0) "solution-$id" else "solution-$id-${it + 1}" }

    fun bookedSolutionId(): String = solutionIds()[solution]

    /** A ride asked for at a time: to depart then, or to arrive by then. */
    val prebooked: Boolean get() = origin.time != null || destination.time != null

    /**
     * When the vehicle of solution [index] picks up, booked at [now]: at the time asked to depart (the later solution that
     * much later), early enough to arrive by the time asked (the later solution that much earlier), or else counted from [now].
     */
    fun pickupAt(index: Int, now: Instant): Instant {
        val later = Duration.ofMinutes(pickupMinutes[index] - pickupMinutes[0])
        return origin.time?.plus(later)
            ?: destination.time?.minusSeconds(product.durationSeconds(distanceKm).toLong())?.minus(later)
            ?: now.plus(Duration.ofMinutes(pickupMinutes[index]))
    }

    /** The solution [index]; offered beside others or at a time asked for, it shows when its vehicle picks up. */
    fun solution(index: Int = solution): JsonObject {
        val offeredAt = if (booking == null && (pickupMinutes.size > 1 || prebooked)) pickupAt(index, createdAt) else null
        val start = pickupTime ?: offeredAt
        val end = dropoffTime ?: offeredAt?.plusSeconds(product.durationSeconds(distanceKm).toLong())
        return mapOf(
            "id" to solutionIds()[index],
            "fare" to fare(),
            "hops" to listOf(
                mapOf(
                    "mode" to "drt",
                    "duration" to product.durationSeconds(distanceKm),
                    "origin" to stop(origin, start),
                    "destination" to stop(destination, end),
                ),
            ),
        )
    }

    /** A hop's end at [location]; an end at one of the product's stations (its station_id names it, or within 150 m) is that station. */
    private fun stop(location: Location, time: Instant?): JsonObject {
        val stop = mapOf("lat" to location.lat, "lng" to location.lng, "times" to listOfNotNull(time?.toString()))
        val station = stationAt(location) ?: return stop
        return stop + mapOf(
            "id" to station.id,
            "location_name" to station.name,
            "station" to mapOf(
                "id" to station.id, "lat" to station.lat, "lng" to station.lng, "location_name" to station.name,
                "street_name" to station.street, "city" to station.city, "timezone" to mapOf("identifier" to product.timezone),
                "lines" to station.lines.map { mapOf("id" to "${it.service}-${it.number}") },
            ),
        )
    }

    private fun stationAt(location: Location) = product.venues.firstOrNull {
        it.type == "station" && (it.id == location.fields["station_id"] ||
            abs(it.lat - location.lat) * 111_000 < 150 && abs(it.lng - location.lng) * 70_000 < 150)
    }

    /** The ride as an entry of its series: the date it stands for, and the ride. */
    fun seriesEntry(): JsonObject = mapOf("id" to "$seriesId-$id", "date" to seriesDate?.toString(), "ride" to json())

    fun json(): JsonObject = mapOf(
        "id" to id,
        "product_id" to product.id,
        "state" to state,
        "version" to version,
        "passengers" to passengers,
        "options" to options,
        "cancellation_reason" to cancellationReason,
        "vehicle_reached_pickup" to (state == "picked_up" || state == "dropped_off"),
        "vehicle_reached_dropoff" to (state == "dropped_off"),
        "valid_for_passenger_until" to null,
        "rateable" to (state == "dropped_off" && rating == null),
        "ride_series_id" to seriesId,
        "tippable" to (state == "dropped_off" && tip == null),
        "cancellable" to (state == "searching" || state == "offered" || state == "passenger_accepted" || state == "driver_accepted"),
        "needs_cancellation_code" to false,
        "cancellation_reason_translated" to null,
        "prebooked" to prebooked,
        "origin" to origin.json(pickupTime),
        "destination" to destination.json(dropoffTime),
        "pickup" to if (booking != null) origin.json(pickupTime) else null,
        // The vehicle sets the passenger down at a station at the destination; elsewhere it drives to the door, and no dropoff stop is set.
        "dropoff" to if (booking != null && stationAt(destination) != null) destination.json(dropoffTime) else null,
        "vehicle" to null,
        "driver" to null,
        "fare" to fare(),
        "booking" to booking,
        "rating" to rating,
        "payment_method" to paymentMethod,
        "driver_can_be_called" to (state == "driver_accepted" || state == "picked_up"),
        "public_transport_uri" to if (product.venues.any { it.lines.isNotEmpty() }) "/api/passenger/rides/$id/public_transport" else null,
        "created_at" to createdAt.toString(),
        "route" to if (booking != null) mapOf("pickup_time" to pickupTime?.toString(), "dropoff_time" to dropoffTime?.toString()) else null,
        "ticket" to null,
        "tip" to tip,
        "receipts" to receipts,
        "support_uri" to null,
        "offered_solutions" to if (state == "offered" || state == "searching") pickupMinutes.indices.map { solution(it) } else emptyList(),
        "booked_solution" to if (booking != null) solution() else null,
        "pending_note" to pendingNote,
    )
}
