package Fa

import payment.PaymentInput

/** A destination asked for by the marketing tool's message center. */
sealed interface MessageInput : PaymentInput {
    data class EventName(val name: String) : MessageInput
}
