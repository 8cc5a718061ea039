package paymentmethods

import paymentdata.PaymentMethodData

/** A payment method as the bootstrap's gate asks after it (`app.bootstrap.BootstrapTypeChecker`). */
interface PaymentMethod {
    /** The payment method type [data], as the provider's bootstrap lists it. */
    data class Type(val data: PaymentMethodData)
}
