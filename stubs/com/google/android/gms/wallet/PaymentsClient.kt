// Stand-in for Google Pay's PaymentsClient (play-services-wallet is not served here): no payment can be made through it.
package com.google.android.gms.wallet

class PaymentsClient internal constructor(
    /** The [WalletConstants] environment the client was made for. */
    val environment: Int,
)
