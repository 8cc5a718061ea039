package app.bootstrap

import io.reactivex.Single
import paymentmethods.PaymentMethod

/** Whether the provider's bootstrap lets a payment method type be used. */
interface BootstrapFeatureGate {
    fun isTypeEnabled(type: PaymentMethod.Type): Single<Boolean>
}
