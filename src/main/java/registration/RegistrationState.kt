package registration

import signup.SubmitSource
import text.ErrorMessage

/** The sign-up form: what the user entered and what the product asks for. */
internal data class RegistrationState(
    val isLoading: Boolean = true,
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val isEmailRequired: Boolean = false,
    val termsOfServiceUrl: String = "",
    val privacyPolicyUrl: String = "",
    val imprintUrl: String = "",
    val minimumAge: Int? = null,
    val isMinimumAgeConfirmed: Boolean = false,
    val termsAccepted: Boolean = false,
    val authorizationOption: AuthorizationOption = AuthorizationOption.Unavailable,
    val contactEmailOption: ContactEmailOption = ContactEmailOption.Unavailable,
    val showValidationErrors: Boolean = false,
    val isSubmitting: Boolean = false,
    /** Signed up: the form stays busy while the app goes on to the next screen. */
    val isCompleting: Boolean = false,
)

/** Whether the product offers to authorize it, and whether the user does. */
internal sealed class AuthorizationOption {
    data object Unavailable : AuthorizationOption()

    data class Available(val checked: Boolean) : AuthorizationOption()
}

/** Whether the product offers email as the preferred contact, and whether the user wants it. */
internal sealed class ContactEmailOption {
    data object Unavailable : ContactEmailOption()

    data class Available(val checked: Boolean) : ContactEmailOption()
}

internal typealias LegalDocument = legal.LegalDocument

internal sealed class RegistrationChange {
    data class FirstNameChanged(val value: String) : RegistrationChange()
    data class LastNameChanged(val value: String) : RegistrationChange()
    data class EmailChanged(val value: String) : RegistrationChange()
    data class ContactEmailChanged(val value: Boolean) : RegistrationChange()
    data class AuthorizationChanged(val value: Boolean) : RegistrationChange()
    data class TermsAcceptedChanged(val value: Boolean) : RegistrationChange()
    data class MinimumAgeConfirmedChanged(val value: Boolean) : RegistrationChange()
    data class OpenLegal(val document: LegalDocument) : RegistrationChange()

    data object Submit : RegistrationChange() {
        data object Success : RegistrationChange()
        data class Failed(val value: ErrorMessage) : RegistrationChange()
        data object Invalid : RegistrationChange()
    }
}

/** The product's sign-up details arrived. */
internal data class DetailsLoaded(
    val termsOfServiceUrl: String,
    val privacyPolicyUrl: String,
    val imprintUrl: String,
    val isEmailRequired: Boolean,
    val minimumAge: Int?,
    val isContactEmailAvailable: Boolean,
    val isAuthorizationAvailable: Boolean,
) : RegistrationChange()

/** The product's sign-up details could not be loaded. */
internal data class DetailsFailed(val message: ErrorMessage?) : RegistrationChange()

internal sealed class RegistrationAction {
    data class SubmitRequest(val request: SubmitSource.Request) : RegistrationAction()
    data class Notify(val event: RegistrationEvent) : RegistrationAction()
}

/** What the sign-up screen is told once. */
sealed class RegistrationEvent : RatingCriteria {
    data class Error(override val message: ErrorMessage) : RegistrationEvent(), RatingCriteria.MessageEvent
    data object Completed : RegistrationEvent(), RatingCriteria.ConsumedEvent
    data class Link(override val url: String) : RegistrationEvent(), RatingCriteria.TextEvent
}
