package com.dormeria.lib.payment.models

/** A stored payment method as the SEPA list shows it. */
sealed class PaymentMethod {
    abstract val id: String

    /** A SEPA direct debit account; [mandateUrl] is where its mandate can be read, when there is one. */
    data class SepaDebit(
        override val id: String,
        val label: String,
        val mandate: Mandate,
        val mandateUrl: String?,
    ) : PaymentMethod()

    data class Mandate(val active: Boolean)
}
