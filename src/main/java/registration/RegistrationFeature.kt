/*
 * Builds a Knot store for a registration form. An event source turns the result of details.fetch()
 * into DetailsLoaded or DetailsFailed. The reducer folds user edits into RegistrationState. A
 * valid Submit emits a SubmitRequest action, which sends the form through SubmitSource and feeds
 * the outcome back as Submit.Success, Submit.Failed or Submit.Invalid. Errors, links and
 * completion travel as Notify actions and are passed on to ActionSink. The private helpers read
 * validation flags from the state and build the outgoing request.
 */
package registration

import app.flow.attachLogging
import app.flow.flowPerform
import app.flow.observeSuspend
import de.halfbit.knot3.Knot
import de.halfbit.knot3.knot
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import result.Result as Outcome
import signup.DetailsSource
import signup.SubmitSource
import sink.ActionSink
import resources.StringResources
import text.ErrorMessage

internal object RegistrationFeature {
    fun createStore(
        details: DetailsSource,
        submit: SubmitSource,
        sink: ActionSink,
    ): Knot<RegistrationState, RegistrationChange> = knot<RegistrationState, RegistrationChange, RegistrationAction> {
        attachLogging("Registration")
        state {
            initial = RegistrationState()
        }
        changes {
            reduce { change ->
                when (change) {
                    is DetailsLoaded -> {
                        // Every detail field is overwritten, and both options are rebuilt as
                        // unchecked Available or as Unavailable. A second DetailsLoaded would
                        // therefore drop any checkbox the user had already ticked.
                        copy(
                            isLoading = false,
                            isEmailRequired = change.isEmailRequired,
                            termsOfServiceUrl = change.termsOfServiceUrl,
                            privacyPolicyUrl = change.privacyPolicyUrl,
                            imprintUrl = change.imprintUrl,
                            minimumAge = change.minimumAge,
                            authorizationOption = change.isAuthorizationAvailable.toAuthorizationOption(),
                            contactEmailOption = change.isContactEmailAvailable.toContactEmailOption(),
                        ).only
                    }
                    is DetailsFailed -> {
                        // When the failure carries no message, no event is raised. isLoading is
                        // cleared.
                        val action = change.message?.let { RegistrationEvent.Error(it).toAction() }
                        // With a null action, only the state change is emitted.
                        copy(isLoading = false) + action
                    }
                    is RegistrationChange.FirstNameChanged -> copy(firstName = change.value).only
                    is RegistrationChange.LastNameChanged -> copy(lastName = change.value).only
                    is RegistrationChange.EmailChanged -> copy(email = change.value).only
                    is RegistrationChange.ContactEmailChanged -> {
                        // An option that is not offered cannot be toggled.
                        if (contactEmailOption == ContactEmailOption.Unavailable) {
                            // The state is returned unchanged and no action is emitted.
                            only
                        } else {
                            copy(contactEmailOption = ContactEmailOption.Available(change.value)).only
                        }
                    }
                    is RegistrationChange.AuthorizationChanged -> {
                        // Same rule as for the contact email: an Unavailable authorization option
                        // ignores toggles.
                        if (authorizationOption == AuthorizationOption.Unavailable) {
                            only
                        } else {
                            copy(authorizationOption = AuthorizationOption.Available(change.value)).only
                        }
                    }
                    is RegistrationChange.TermsAcceptedChanged -> copy(termsAccepted = change.value).only
                    is RegistrationChange.MinimumAgeConfirmedChanged -> copy(isMinimumAgeConfirmed = change.value).only
                    is RegistrationChange.Submit -> {
                        // Checks run in a fixed order: names and email first, then minimum age,
                        // then terms, then a request already in flight. In canSubmit, && binds
                        // tighter than ||, so a blank email passes only when email is not required
                        // and neither option is checked. For example, with authorization checked
                        // and a blank email, canSubmit is false and only the validation errors are
                        // shown.
                        if (hasCredentials && canSubmit) {
                            if (!hasConfirmedMinimumAge) {
                                val state = copy(showValidationErrors = false)
                                // hasConfirmedMinimumAge is false only when minimumAge is
                                // non-null, so the !! here cannot throw.
                                val message = ErrorMessage.format(
                                    ErrorMessages.MINIMUM_AGE_REQUIRED,
                                    minimumAge!!,
                                )
                                state + RegistrationEvent.Error(message).toAction()
                            } else if (!termsAccepted) {
                                val state = copy(showValidationErrors = false)
                                val message = ErrorMessage.format(ErrorMessages.TERMS_REQUIRED)
                                state + RegistrationEvent.Error(message).toAction()
                            } else if (isSubmitting) {
                                // A repeated Submit while a request is pending is dropped, so no
                                // second request is sent.
                                only
                            } else {
                                // isSubmitting stays true until Submit.Success, Submit.Failed or
                                // Submit.Invalid clears it.
                                copy(showValidationErrors = false, isSubmitting = true) +
                                    RegistrationAction.SubmitRequest(toRequest())
                            }
                        } else {
                            copy(showValidationErrors = true).only
                        }
                    }
                    RegistrationChange.Submit.Success -> {
                        // isCompleting is set together with the Completed event. Nothing in this
                        // reducer clears it again.
                        copy(isSubmitting = false, isCompleting = true) + RegistrationEvent.Completed.toAction()
                    }
                    is RegistrationChange.Submit.Failed -> {
                        copy(isSubmitting = false) + RegistrationEvent.Error(change.value).toAction()
                    }
                    // Invalid ends the pending request without raising any event.
                    RegistrationChange.Submit.Invalid -> copy(isSubmitting = false).only
                    is RegistrationChange.OpenLegal -> {
                        // Each legal document maps to one of the URLs received in DetailsLoaded.
                        val url = when (change.document) {
                            LegalDocument.TermsOfService -> termsOfServiceUrl
                            LegalDocument.PrivacyPolicy -> privacyPolicyUrl
                            LegalDocument.Imprint -> imprintUrl
                        }
                        // A blank URL, for example before details have loaded, raises an error
                        // event instead of a link. The state itself is left unchanged.
                        val action = if (url.isBlank()) {
                            RegistrationEvent.Error(ErrorMessage.format(StringResources.LEGAL_LINK_MISSING)).toAction()
                        } else {
                            RegistrationEvent.Link(url).toAction()
                        }
                        only + action
                    }
                }
            }
        }
        events {
            observeSuspend {
                // Each fetch result becomes exactly one change. A success carries all detail
                // fields, and an error carries its possibly null message on to DetailsFailed.
                when (val result = details.fetch()) {
                    is DetailsSource.Result.Success -> DetailsLoaded(
                        termsOfServiceUrl = result.termsOfServiceUrl,
                        privacyPolicyUrl = result.privacyPolicyUrl,
                        imprintUrl = result.imprintUrl,
                        isEmailRequired = result.isEmailRequired,
                        minimumAge = result.minimumAge,
                        isContactEmailAvailable = result.isContactEmailAvailable,
                        isAuthorizationAvailable = result.isAuthorizationAvailable,
                    )
                    is DetailsSource.Result.Error -> DetailsFailed(result.error)
                }
            }
        }
        actions {
            flowPerform<RegistrationAction.SubmitRequest> {
                // If a newer SubmitRequest arrives while send is still suspended, flatMapLatest
                // cancels the earlier one. The isSubmitting guard in the reducer normally keeps
                // this from happening.
                flatMapLatest { action ->
                    val result = submit.send(action.request)
                    flowOf(
                        when (result) {
                            is Outcome.Success -> RegistrationChange.Submit.Success
                            is Outcome.Failure -> {
                                when (val error = result.value) {
                                    // Each failure type maps to its own change. Only Failed
                                    // carries a value on to the reducer, where it becomes an error
                                    // event.
                                    SubmitSource.Error.Invalid -> RegistrationChange.Submit.Invalid
                                    is SubmitSource.Error.Failed -> RegistrationChange.Submit.Failed(
                                        error.value,
                                    )
                                }
                            }
                        }
                    )
                }
            }
            watch<RegistrationAction.Notify> {
                // Every Notify action ends here, so the sink receives the events in the order the
                // reducer emitted them.
                sink.accept(it.event)
            }
        }
    }

    /**
     * Names and email are trimmed before sending. Options that are not offered are sent as
     * unchecked. Minimum age confirmation is sent as null when no minimum age applies, rather than
     * as false.
     */
    private fun RegistrationState.toRequest() = SubmitSource.Request(
        firstName = firstName.trim(),
        lastName = lastName.trim(),
        email = email.trim(),
        isPreferredContactEmail = contactEmailOption.isChecked,
        isAuthorized = authorizationOption.isChecked,
        isMinimumAgeConfirmed = if (minimumAge != null) isMinimumAgeConfirmed else null,
    )

    // The email address may only be left empty when nothing depends on it.
    private val RegistrationState.canSubmit
        get() = !isEmailRequired && !authorizationOption.isChecked && !contactEmailOption.isChecked || email.isNotBlank()

    /**
     * When no minimum age is set, the age check always passes.
     */
    private val RegistrationState.hasConfirmedMinimumAge
        get() = if (minimumAge != null) isMinimumAgeConfirmed else true

    /**
     * Whitespace-only names count as missing.
     */
    private val RegistrationState.hasCredentials
        get() = firstName.isNotBlank() && lastName.isNotBlank()

    /**
     * Wraps an event in an action so the reducer can emit it next to a state change.
     */
    private fun RegistrationEvent.toAction() = RegistrationAction.Notify(this)

    /**
     * An Unavailable option reads as unchecked, so it never makes the email mandatory.
     */
    private val ContactEmailOption.isChecked: Boolean
        get() = when (this) {
            ContactEmailOption.Unavailable -> false
            is ContactEmailOption.Available -> checked
        }

    /**
     * Same rule as for the contact email option.
     */
    private val AuthorizationOption.isChecked: Boolean
        get() = when (this) {
            AuthorizationOption.Unavailable -> false
            is AuthorizationOption.Available -> checked
        }

    /**
     * An offered option always starts unchecked.
     */
    private fun Boolean.toContactEmailOption(): ContactEmailOption =
        if (this) ContactEmailOption.Available(false) else ContactEmailOption.Unavailable

    private fun Boolean.toAuthorizationOption(): AuthorizationOption =
        if (this) AuthorizationOption.Available(false) else AuthorizationOption.Unavailable
}
