// Stand-in for Google Pay's Wallet and WalletConstants (play-services-wallet is not served here): makes the client for an environment; the client can make no payment.
package com.google.android.gms.wallet

import android.content.Context

object WalletConstants {
    const val ENVIRONMENT_PRODUCTION = 1
    const val ENVIRONMENT_TEST = 3
}

object Wallet {
    class WalletOptions private constructor(val environment: Int) {
        class Builder {
            private var environment = WalletConstants.ENVIRONMENT_PRODUCTION

            fun setEnvironment(environment: Int): Builder = apply { this.environment = environment }

            fun build(): WalletOptions = WalletOptions(environment)
        }
    }

    fun getPaymentsClient(context: Context, options: WalletOptions): PaymentsClient = PaymentsClient(options.environment)
}
