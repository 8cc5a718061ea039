package Fa

import payment.PaymentInput

/** The start destination when no workflow was found: the home screen. */
class EmptyPaymentInput : PaymentInput {
    override fun equals(other: Any?): Boolean = other is EmptyPaymentInput
    override fun hashCode(): Int = EmptyPaymentInput::class.hashCode()
    override fun toString(): String = "EmptyPaymentInput"
}
