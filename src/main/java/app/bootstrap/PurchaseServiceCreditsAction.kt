package app.bootstrap

import androidx.fragment.app.Fragment
import app.paymentmethod.PaymentMethod
import io.reactivex.rxjava3.core.Single

/**
 * Buys [quantity] of the credit package offered at [cost] for [value] (in minor units) with
 * [paymentMethod], from the screen [hostFragment].
 */
fun interface PurchaseServiceCreditsAction {
    fun purchase(hostFragment: Fragment, quantity: Int, cost: Int, value: Int, paymentMethod: PaymentMethod): Single<FetchResult>
}
