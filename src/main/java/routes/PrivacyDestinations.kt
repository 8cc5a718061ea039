package routes

import payment.PaymentInput

/** The screens the privacy settings lead to. */
sealed class PrivacyDestinations : PaymentInput {
    data object PrivacyPolicyDestination : PrivacyDestinations()

    data object RideUpdatesDestination : PrivacyDestinations()
}
