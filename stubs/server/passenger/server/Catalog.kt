// Replacement passenger API server (test/start helper, not the real service): the operator's setup it serves (provider, product, service area, prices).
package passenger.server

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A service area given as a rectangle; the server checks ride ends against it and sends it to the
 * app as a GeoJSON polygon.
 */
class ServiceArea(val minLat: Double, val minLng: Double, val maxLat: Double, val maxLng: Double) {
    fun contains(lat: Double, lng: Double): Boolean = lat in minLat..maxLat && lng in minLng..maxLng

    internal fun geoJson(): JsonObject = mapOf(
        "type" to "MultiPolygon",
        "coordinates" to listOf(
            listOf(
                listOf(
                    listOf(minLng, minLat),
                    listOf(maxLng, minLat),
                    listOf(maxLng, maxLat),
                    listOf(minLng, maxLat),
                    listOf(minLng, minLat),
                ),
            ),
        ),
    )
}

/**
 * A product the operator runs: where it drives, what a ride costs (base fare plus a price per
 * kilometre, for each passenger) and how many passengers fit.
 */
class Product(
    val id: String,
    val name: String,
    val area: ServiceArea,
    val timezone: String = "Europe/Berlin",
    val currency: String = "EUR",
    val baseFare: Int = 300,
    val farePerKm: Int = 150,
    val maxPassengers: Int = 4,
    val tipMinimum: Int = 50,
    val tipMaximum: Int = 2000,
    val speedKmh: Double = 30.0,
    /** Points of interest shown on the map; none turns the product's venues feature off. The operator may change them. */
    @Volatile var venues: List<Venue> = emptyList(),
    val paymentRequiredOnBooking: Boolean = true,
    /** How far ahead a ride may be booked, in seconds from now; null: no pre-booking. The operator may change it. */
    @Volatile var prebooking: IntRange? = null,
    /** Whether a booked ride may be repeated on further dates as a ride series. */
    @Volatile var serialBooking: Boolean = false,
    /** Whether a ride is offered with several solutions to choose from (a vehicle at once, one later); else with one. */
    @Volatile var multipleBookingSolutions: Boolean = false,
    /** What a passenger may bring or ask for (a bicycle ...), set per passenger when booking; the operator may change them. */
    @Volatile var passengerOptions: List<PassengerOption> = emptyList(),
) {
    fun fare(distanceKm: Double, passengers: Int): Int =
        (baseFare + farePerKm * distanceKm).roundToInt() * passengers.coerceAtLeast(1)

    fun durationSeconds(distanceKm: Double): Int = (distanceKm / speedKmh * 3600).roundToInt()
}

/** An option a passenger may set: its slug, its name and the kind of value it takes (boolean, integer, string). */
class PassengerOption(val slug: String, val name: String, val dataType: String = "boolean")

/** A point of interest of a product (type: station, hotel, restaurant ...); a station has the public transport lines that stop there. */
class Venue(
    val id: String, val name: String, val type: String, val lat: Double, val lng: Double, val street: String? = null, val city: String? = null,
    val lines: List<TransitLine> = emptyList(),
)

/**
 * A public transport line at a station: its service (bus, tram ...), number, where it goes, and
 * its timetable: a departure every [headwayMinutes] from [offsetMinutes] past the hour, each
 * waiting up to [windowMinutes] (0: it leaves on time).
 */
class TransitLine(
    val service: String, val number: String, val destination: String,
    val headwayMinutes: Int, val offsetMinutes: Int = 0, val windowMinutes: Int = 0,
) {
    /** The departures in the hour from [from]. */
    fun departures(from: java.time.Instant): List<java.time.Instant> {
        val start = Math.floorDiv(from.epochSecond + 59, 60L)
        val first = start + Math.floorMod(offsetMinutes - start, headwayMinutes.toLong())
        return generateSequence(first) { it + headwayMinutes }.takeWhile { it < start + 60 }
            .map { java.time.Instant.ofEpochSecond(it * 60) }.toList()
    }
}

class PromoCode(val code: String, val title: String, val maxRedemptions: Int)

class DiscountType(val id: String, val title: String, val description: String, val price: Int, val validitySeconds: Int)

class CreditPackage(val id: String, val cost: Int, val value: Int)

/** A kind of notification the provider sends, on the [channels] it offers for it; a user starts with the [defaults]. */
class NotificationSetting(val id: String, val type: String, val name: String, val channels: List<String>, val defaults: List<String>) {
    fun json(chosen: List<String>): Map<String, Any?> = mapOf("id" to id, "type" to type, "name" to name, "channels" to chosen)
}

/**
 * Everything the operator has set up. [default] is a city service around Cologne.
 */
class Catalog(
    val providerName: String,
    val products: List<Product>,
    val ridePaymentMethodTypes: List<String>,
    val promoCodes: List<PromoCode> = emptyList(),
    val discountTypes: List<DiscountType> = emptyList(),
    val creditPackages: List<CreditPackage> = emptyList(),
    val currency: String = "EUR",
    /** The provider's analytics feature: tracking runs once a user consents. */
    val trackingEnabled: Boolean = true,
    /** The provider's referral programme: its description, and how often a user's code can be redeemed; none without a description. */
    val referralDescription: String? = null,
    val referralUses: Int = 3,
    /** The provider's permission center: the account's privacy settings screen. */
    val permissionCenter: Boolean = true,
    /** The provider's concessionary fare: the title of its ticket (none without), for fares that deviate from the timetable's. */
    val concessionaryTicket: String? = null,
    /** The notifications a user may choose the channels of (the ride updates of the privacy settings). */
    val notificationSettings: List<NotificationSetting> = listOf(
        NotificationSetting("ride-updates", "ride_updates", "Ride updates", listOf("push", "email", "sms"), listOf("push")),
    ),
) {
    fun product(id: String): Product? = products.firstOrNull { it.id == id }

    companion object {
        fun default(): Catalog = Catalog(
            providerName = "City shuttle",
            products = listOf(
                Product(
                    id = "product-city", name = "City shuttle", area = ServiceArea(50.85, 6.85, 51.05, 7.10),
                    venues = listOf(
                        Venue(
                            "venue-dom", "Cathedral", "station", 50.9413, 6.9583, "Domkloster", "Köln",
                            lines = listOf(
                                TransitLine("tram", "5", "Sülzgürtel", headwayMinutes = 10, offsetMinutes = 3),
                                TransitLine("bus", "132", "Meschenich", headwayMinutes = 20, offsetMinutes = 7, windowMinutes = 8),
                            ),
                        ),
                    ),
                ),
            ),
            ridePaymentMethodTypes = listOf("cash", "stripe", "selvatec", "service_credits"),
            promoCodes = listOf(PromoCode("WELCOME", "Welcome discount", 1)),
            concessionaryTicket = "Concessionary day ticket",
            discountTypes = listOf(
                DiscountType("discount-month", "Monthly pass", "All rides for 30 days", 4900, 30 * 24 * 3600),
            ),
            creditPackages = listOf(CreditPackage("credits-20", 2000, 2200)),
            referralDescription = "Invite friends: each of you gets a ride discount.",
        )
    }
}

/** Great-circle distance in kilometres. */
internal fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = sin(dLat / 2) * sin(dLat / 2) +
        cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
    return 2 * 6371.0 * asin(sqrt(a))
}
