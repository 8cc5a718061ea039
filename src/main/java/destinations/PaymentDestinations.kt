package destinations

import payment.PaymentInput

/** The screen that adds a payment method. */
data object AddPaymentAction : PaymentInput

/** The web page [url]; [external] opens it in the browser rather than in the app. */
data class WebDestination(val url: String, val external: Boolean) : PaymentInput
