package feature.support

import payment.PaymentInput

/** The concessionary fare request, written to the provider's [supportEmail]. */
data class SupportEmailDestination(val supportEmail: String) : PaymentInput
