package navigation

import payment.PaymentInput

/** The destinations of the drawer menu. */
data object AccountDestination : PaymentInput

data object MessageCenterDestination : PaymentInput

sealed interface RidesDestination : PaymentInput {
    /** The booked rides list; [showPast] opens it on the past rides. */
    data class IxviLin(val showPast: Boolean) : RidesDestination
}

data object PaymentDestination : PaymentInput

data class PromosDestination(val code: String? = null) : PaymentInput

data object ReferralsDestination : PaymentInput

data object LegalDestination : PaymentInput

data object SupportDestination : PaymentInput

data object MyTicketsDestination : PaymentInput

/** The login screen, shown when the session has ended. */
data object LoginDestination : PaymentInput

/** The sign-up of a user who has a token but no account yet. */
data object RegistrationDestination : PaymentInput
