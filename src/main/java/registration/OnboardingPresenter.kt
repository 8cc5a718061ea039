/*
 * Turns a registration store into streams for the view, and turns user input into store actions.
 * The store is built with a callback that pushes one-off events into a relay, and three streams
 * pick events out of that relay by type. Every other stream maps the store's state and applies
 * distinctUntilChanged, so the view only sees values that differ from the previous one. Each input
 * method passes one action to the store's action relay. The init block ties the store to the
 * presenter's disposables.
 */
package registration

import binding.bind
import text.ErrorMessage
import optional.nullableToOptional
import optional.toOptional
import relay.ActionRelay
import resources.StringResources
import reactive.Observable
import java.util.Optional
import signup.GetInitialDataAction
import signup.SignUpAction

class OnboardingPresenter(getInitialDataAction: GetInitialDataAction, signUpAction: SignUpAction) : PaymentMethodMapper() {
    // One-off events emitted by the store
    private val actionSubject = ActionRelay.create<RatingCriteria>()
    /**
     * actionSubject is declared above the store so that it is initialized before the store's
     * callback can reach it.
     */
    private val store = RegistrationFeature.createStore(getInitialDataAction, signUpAction) { actionSubject.accept(it) }

    /**
     * ofType keeps only MessageEvent instances; the other event types go to the subtitle and
     * dismiss streams below.
     */
    private val titleMessages: Observable<ErrorMessage> = actionSubject.ofType(RatingCriteria.MessageEvent::class.java).map { it.getMessage() }

    private val subtitleTexts: Observable<String> = actionSubject.ofType(RatingCriteria.TextEvent::class.java).map { it.getText() }

    /**
     * Maps each event to Unit and drops its payload, because the view only needs to know that the
     * event happened.
     */
    private val dismissEvents: Observable<Unit> = actionSubject.ofType(RatingCriteria.ConsumedEvent::class.java).map { }

    private val titleTexts: Observable<ErrorMessage> =
        store.getState().map {
            when {
                // If any one of the three checks holds, the suffix is added. For example, if only
                // a name is required, "%s %s" gives the title, a space, then the suffix.
                it.isNameRequired() || RegistrationFeature.isEnabled(it.getPaymentOption()) || RegistrationFeature.isVisible(it.getStateMapper()) ->
                    ErrorMessage.format(
                        "%s %s",
                        ErrorMessage.fromResource(RegistrationStrings.title),
                        ErrorMessage.fromResource(StringResources.titleSuffix)
                    )
                else ->
                    ErrorMessage.fromResource(RegistrationStrings.title)
            }
        }.distinctUntilChanged()

    private val statusTexts: Observable<ErrorMessage> =
        store.getState().map {
            // The branches are checked in order, so submitting wins if completing is also true;
            // when neither holds, the text is EMPTY.
            when {
                it.isSubmitting() -> ErrorMessage.fromResource(RegistrationStrings.submitting)
                it.isCompleting() -> ErrorMessage.fromResource(StringResources.completing)
                else -> ErrorMessage.EMPTY
            }
        }.distinctUntilChanged()

    private val busyStates: Observable<Boolean> = store.getState().map {
        // The form is busy while any of the three phases is active, including the initial load.
        it.isLoading() || it.isSubmitting() || it.isCompleting()
    }.distinctUntilChanged()

    private val activeStates: Observable<Boolean> =
        store.getState().map {
            // The when covers both StateMapper cases: None gives false and any Some gives true.
            when (it.getStateMapper()) {
                StateMapper.None -> false
                is StateMapper.Some -> true
            }
        }.distinctUntilChanged()

    private val optionalHints: Observable<Optional<ErrorMessage>> =
        store.getState().map {
            // A null hint number becomes an empty Optional; otherwise the number is formatted into
            // the hint resource.
            it.getHintNumber()
                .nullableToOptional()
                .map { id -> ErrorMessage.fromResource(RegistrationStrings.hintFormat, id) }
        }.distinctUntilChanged()

    private val lockedStates: Observable<Boolean> =
        store.getState().map {
            // Only CardPaymentMethod leaves the form unlocked; any Selected option locks it.
            when (it.getPaymentOption()) {
                PaymentOption.CardPaymentMethod -> false
                is PaymentOption.Selected -> true
            }
        }.distinctUntilChanged()

    private val formValidStates: Observable<Boolean> =
        store.getState().map {
            // isBlank also treats whitespace-only input as empty. The name counts only when it is
            // required, so a blank name with isNameRequired false still gives true.
            it.isAgreementChecked() && !it.getEmail().isBlank() && !it.getPassword().isBlank() &&
                    (!it.isNameRequired() || !it.getName().isBlank())
        }.distinctUntilChanged()

    private val emailErrors: Observable<Optional<ErrorMessage>> =
        store.getState().map {
            // The error shows only after isValidationShown turns on, so empty fields show no error
            // before that.
            if (it.isValidationShown() && it.getEmail().isBlank()) {
                ErrorMessage.fromResource(RegistrationStrings.emailRequired).toOptional()
            } else {
                Optional.empty()
            }
        }.distinctUntilChanged()

    private val passwordErrors: Observable<Optional<ErrorMessage>> =
        store.getState().map {
            if (it.isValidationShown() && it.getPassword().isBlank()) {
                ErrorMessage.fromResource(RegistrationStrings.passwordRequired).toOptional()
            } else {
                Optional.empty()
            }
        }.distinctUntilChanged()

    private val optionalErrors: Observable<Optional<ErrorMessage>> =
        store.getState().map {
            // Whether the form can be submitted is decided by RegistrationFeature.canSubmit, which
            // is not the same check as formValidStates above.
            if (it.isValidationShown() && !RegistrationFeature.canSubmit(it)) {
                ErrorMessage.fromResource(RegistrationStrings.formError).toOptional()
            } else {
                Optional.empty()
            }
        }.distinctUntilChanged()

    init {
        // Binds the store to this presenter's disposables
        getDisposables().bind(store)
    }

    override fun getTitleMessages(): Observable<ErrorMessage> {
        return titleMessages
    }

    override fun getSubtitleTexts(): Observable<String> {
        return subtitleTexts
    }

    override fun getDismissEvents(): Observable<Unit> {
        return dismissEvents
    }

    override fun getOptionalHints(): Observable<Optional<ErrorMessage>> {
        return optionalHints
    }

    override fun getTitleTexts(): Observable<ErrorMessage> {
        return titleTexts
    }

    override fun getOptionalErrors(): Observable<Optional<ErrorMessage>> {
        return optionalErrors
    }

    override fun getEmailErrors(): Observable<Optional<ErrorMessage>> {
        return emailErrors
    }

    override fun getPasswordErrors(): Observable<Optional<ErrorMessage>> {
        return passwordErrors
    }

    override fun getStatusTexts(): Observable<ErrorMessage> {
        return statusTexts
    }

    override fun openImprint() {
        // The navigation methods only send a target to the store; the store handles the navigation
        // itself.
        store.getActions().accept(CreditCardChange.Navigate(NavigationTarget.Imprint))
    }

    override fun getFormValidStates(): Observable<Boolean> {
        return formValidStates
    }

    override fun getLockedStates(): Observable<Boolean> {
        return lockedStates
    }

    override fun getBusyStates(): Observable<Boolean> {
        return busyStates
    }

    override fun getActiveStates(): Observable<Boolean> {
        return activeStates
    }

    override fun openPrivacyPolicy() {
        store.getActions().accept(CreditCardChange.Navigate(NavigationTarget.PrivacyPolicy))
    }

    override fun onEmailChanged(text: String) {
        // Each change sends the full current text. The resulting state comes back through the
        // state-derived streams above.
        store.getActions().accept(CreditCardChange.DeclineAction(text))
    }

    override fun onPasswordChanged(text: String) {
        store.getActions().accept(CreditCardChange.RetryAction(text))
    }

    override fun onNameChanged(text: String) {
        store.getActions().accept(CreditCardChange.ResultAction(text))
    }

    override fun onTermsToggled(isOn: Boolean) {
        // The toggles send the new on/off value, not a flip request, so repeating a call sends the
        // same value again.
        store.getActions().accept(CreditCardChange.GrantAction(isOn))
    }

    override fun onMarketingToggled(isOn: Boolean) {
        store.getActions().accept(CreditCardChange.MarketingToggled(isOn))
    }

    override fun onPrivacyToggled(isOn: Boolean) {
        store.getActions().accept(CreditCardChange.PrivacyToggled(isOn))
    }

    override fun onNewsToggled(isOn: Boolean) {
        store.getActions().accept(CreditCardChange.NewsToggled(isOn))
    }

    override fun submitSignUp() {
        // Submit carries no data, so the store submits with whatever its current state holds.
        store.getActions().accept(CreditCardChange.Submit)
    }

    override fun openTermsOfService() {
        store.getActions().accept(CreditCardChange.Navigate(NavigationTarget.TermsOfService))
    }
}
