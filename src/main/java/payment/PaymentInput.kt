package payment

import java.io.Serializable

/**
 * Where a navigation leads: a workflow or a screen within one. It travels in fragment arguments
 * and in the saved navigation state, so it must be serializable.
 */
interface PaymentInput : Serializable
