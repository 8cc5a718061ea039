// Replacement passenger API server (test/start helper, not the real service): the ticket shop's products and the vouchers users bought.
package passenger.server

import java.time.Duration
import java.time.Instant

/** A ticket the shop sells: valid for [validity] from the purchase; a [renewable] one can be bought again for the next period. */
internal class TicketingProduct(val id: String, val name: String, val description: String, val price: Int, val validity: Duration, val renewable: Boolean = false) {
    fun json(currency: String): JsonObject = mapOf(
        "id" to id,
        "name" to name,
        "description" to description,
        "price" to mapOf("amount" to price, "currency" to currency),
        "purchase_options" to emptyList<Any>(),
        "redemption_options" to emptyList<Any>(),
    )
}

/** A bought ticket; active until its validity ends. */
internal class Voucher(
    val id: String,
    val userId: Int,
    val product: TicketingProduct,
    val rideId: String?,
    val validFrom: Instant,
    val paymentMethod: JsonObject,
) {
    val validUntil: Instant = validFrom.plus(product.validity)

    /** Renewed once already: the next period has its own voucher. */
    var renewed = false

    val renewable: Boolean get() = product.renewable && !renewed

    fun isActive(now: Instant) = now.isBefore(validUntil)

    fun json(now: Instant, currency: String): JsonObject = mapOf(
        "id" to id,
        "state" to if (isActive(now)) "active" else "expired",
        "price" to mapOf("amount" to product.price, "currency" to currency),
        "product" to product.json(currency),
        "ticket" to mapOf(
            "id" to "ticket-$id",
            "webview_url" to null,
            "validity_information" to "${product.name}, valid until $validUntil",
            "valid_from" to validFrom.toString(),
            "valid_until" to validUntil.toString(),
        ),
        "renewal_information" to if (renewable) {
            mapOf("renewable" to true, "valid_from" to validUntil.toString(), "valid_until" to validUntil.plus(product.validity).toString())
        } else {
            mapOf("renewable" to false, "valid_from" to null, "valid_until" to null)
        },
    )
}

internal val defaultTicketingProducts = listOf(
    TicketingProduct("ticket-single", "Single ticket", "One trip in the city zone", 290, Duration.ofHours(2)),
    TicketingProduct("ticket-day", "Day ticket", "Any number of trips for 24 hours", 790, Duration.ofHours(24), renewable = true),
)
