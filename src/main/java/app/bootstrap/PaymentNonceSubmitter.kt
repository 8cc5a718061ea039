/*
 * Wraps the suspending PaymentRepository.sendNonce in an RxJava Single, so the nonce is sent on
 * the IO dispatcher only once the Single is subscribed.
 */
package app.bootstrap

import app.payment.PaymentRepository
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle

/**
 * Implementation of [NonceSubmitter] using [PaymentRepository].
 */
class PaymentNonceSubmitter(
    private val repository: PaymentRepository
) : NonceSubmitter {

    override fun submitNonce(braintreeNonce: String, paypalSecureElement: String): Single<PurchaseResult> {
        return rxSingle(Dispatchers.IO) {
            repository.sendNonce(braintreeNonce, paypalSecureElement)
        }
    }
}
