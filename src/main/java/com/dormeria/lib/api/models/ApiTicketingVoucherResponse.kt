/*
 * A ticketing voucher with its state, price, product, issued ticket and renewal window; status
 * translates the wire state into a second enum, Status.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class ApiTicketingVoucherResponse(
    val id: String,
    val state: VoucherState,
    val price: ApiMoney,
    val product: ApiTicketingProductResponse?,
    val ticket: Ticket?,
    @Json(name = "renewal_information") val renewalInformation: RenewalInformation,
) {
    /** The voucher's state as the ride screen reads it: bought and pending, issued, used up, failed. */
    val status: Status
        get() = when (state) {
            // The when has one branch per VoucherState and no else, so a new constant there does
            // not compile until it is mapped; an expired voucher reads as REDEEMED and a failed
            // one as CANCELLED.
            VoucherState.PENDING -> Status.INITIATED
            VoucherState.ACTIVE -> Status.ISSUED
            VoucherState.EXPIRED -> Status.REDEEMED
            VoucherState.FAILED -> Status.CANCELLED
            VoucherState.UNSUPPORTED -> Status.UNSUPPORTED
        }

    enum class Status { INITIATED, ISSUED, REDEEMED, CANCELLED, UNSUPPORTED }

    enum class VoucherState {
        @Json(name = "pending") PENDING,
        @Json(name = "active") ACTIVE,
        @Json(name = "expired") EXPIRED,
        @Json(name = "failed") FAILED,
        @Json(name = "unsupported") UNSUPPORTED,
    }

    @JsonClass(generateAdapter = true)
    data class Ticket(
        val id: String,
        @Json(name = "webview_url") val webviewUrl: String?,
        @Json(name = "validity_information") val validityInformation: String,
        @Json(name = "valid_from") val validFrom: Instant?,
        @Json(name = "valid_until") val validUntil: Instant?,
    )

    /**
     * renewable is always present, while either bound of the renewal window may be null.
     */
    @JsonClass(generateAdapter = true)
    data class RenewalInformation(
        val renewable: Boolean,
        @Json(name = "valid_from") val validFrom: Instant?,
        @Json(name = "valid_until") val validUntil: Instant?,
    )
}
