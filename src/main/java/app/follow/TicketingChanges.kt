package app.follow

import io.reactivex.rxjava3.core.Completable

/** Change: a ticket was bought for the ride; its voucher is [ticketId]. */
data class TicketChange(val ticketId: String) {
    fun productId(): String = ticketId
}

/** Action: read the voucher [id] bought for the ride. */
data class ProductRequestAction(private val id: String) {
    fun productId(): String = id
}

/** Change: the ride's voucher is issued or redeemed. */
data object TicketIssuedEvent

/** Change: the ride's voucher is cancelled. */
data object ProductStateEvent

/** Change: the ride's vouchers were read again. */
data object ProductsRefreshAction

/** A feature's side effects, run apart from the knot's reducers. */
interface EffectsProvider {
    val effects: Completable
}
