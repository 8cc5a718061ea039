package app.bootstrap

import app.paymentmethod.PaymentMethod
import io.reactivex.rxjava3.core.Single

/** Buys the credit package [id] (its [cost] and the [value] it gives, in minor units) with [paymentMethod]. */
fun interface PurchaseServiceCreditsAction {
    fun purchase(id: Int, cost: Int, value: Int, paymentMethod: PaymentMethod): Single<FetchResult>
}
