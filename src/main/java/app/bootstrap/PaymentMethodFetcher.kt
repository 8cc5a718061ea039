/*
 * Turns the repository's payment method lookup into an RxJava Single for Rx-based callers.
 */
package app.bootstrap

import app.payment.PaymentRepository
import app.paymentmethod.PaymentMethod
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle

class PaymentMethodFetcher(
    private val repository: PaymentRepository,
) : PaymentMethodFetch {

    override fun fetchPaymentMethod(paymentMethodId: String): Single<PaymentMethod> {
        // rxSingle runs the block on the IO dispatcher only once subscribed, and a thrown
        // exception becomes the Single's error.
        return rxSingle(Dispatchers.IO) {
            repository.fetchPaymentMethod(paymentMethodId)
        }
    }
}
