package payment

import app.bootstrap.PaymentGraph

/** Provides the payment services to the screens' components. */
interface PaymentModule {
    fun paymentGraph(): PaymentGraph

    companion object {
        /** Set by the application before a screen asks for it. */
        lateinit var instance: PaymentModule

        fun instance(): PaymentModule = instance
    }
}
