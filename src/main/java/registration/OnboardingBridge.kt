package registration

import android.content.Context
import android.widget.TextView
import androidx.lifecycle.ViewModel
import app.di.provision.UserModule
import de.halfbit.knot3.Knot
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import map.MapModule
import navigation.FragmentNavigation
import passenger.api.IokiService
import signup.SignUpRepository
import signup.ClientInfoDetailsSource
import signup.SignUpSubmitSource
import text.ErrorMessage
import java.util.Optional

// The registration presenter and screen over the registration knot (RegistrationFeature): the
// presenter names the form's fields, options and events by other names.

/** What the registration screen is told once: a message, a link to open, or that it is done. */
sealed interface RatingCriteria {
    interface MessageEvent : RatingCriteria {
        val message: ErrorMessage
    }

    interface TextEvent : RatingCriteria {
        val url: String
    }

    interface ConsumedEvent : RatingCriteria
}

fun RatingCriteria.MessageEvent.getMessage(): ErrorMessage = message

fun RatingCriteria.TextEvent.getText(): String = url

/** The legal document a link opens. */
typealias NavigationTarget = legal.LegalDocument

/** The form's edits as the presenter sends them, each the knot's change of that field. */
internal object CreditCardChange {
    fun DeclineAction(email: String): RegistrationChange = RegistrationChange.EmailChanged(email)

    fun RetryAction(firstName: String): RegistrationChange = RegistrationChange.FirstNameChanged(firstName)

    fun ResultAction(lastName: String): RegistrationChange = RegistrationChange.LastNameChanged(lastName)

    fun GrantAction(confirmed: Boolean): RegistrationChange = RegistrationChange.MinimumAgeConfirmedChanged(confirmed)

    fun NewsToggled(accepted: Boolean): RegistrationChange = RegistrationChange.TermsAcceptedChanged(accepted)

    fun MarketingToggled(authorized: Boolean): RegistrationChange = RegistrationChange.AuthorizationChanged(authorized)

    fun PrivacyToggled(contactByEmail: Boolean): RegistrationChange = RegistrationChange.ContactEmailChanged(contactByEmail)

    fun Navigate(target: NavigationTarget): RegistrationChange = RegistrationChange.OpenLegal(target)

    val Submit: RegistrationChange get() = RegistrationChange.Submit
}

/** The authorization the product may offer (the newsletter switch). */
sealed class PaymentOption {
    data object CardPaymentMethod : PaymentOption()

    data class Selected(val checked: Boolean) : PaymentOption()
}

/** The email contact the product may offer (the receipt switch). */
sealed class StateMapper {
    data object None : StateMapper()

    data class Some(val checked: Boolean) : StateMapper()
}

internal fun <S : Any, C : Any> Knot<S, C>.getState(): Observable<S> = state

internal fun <S : Any, C : Any> Knot<S, C>.getActions(): Consumer<C> = change

/** The knot wants both names. */
internal fun RegistrationState.isNameRequired() = true

internal fun RegistrationState.getPaymentOption(): PaymentOption = when (val option = authorizationOption) {
    AuthorizationOption.Unavailable -> PaymentOption.CardPaymentMethod
    is AuthorizationOption.Available -> PaymentOption.Selected(option.checked)
}

internal fun RegistrationState.getStateMapper(): StateMapper = when (val option = contactEmailOption) {
    ContactEmailOption.Unavailable -> StateMapper.None
    is ContactEmailOption.Available -> StateMapper.Some(option.checked)
}

internal fun RegistrationState.getHintNumber(): Int? = minimumAge

internal fun RegistrationState.isAgreementChecked() = termsAccepted

internal fun RegistrationState.getEmail() = email

internal fun RegistrationState.getPassword() = firstName

internal fun RegistrationState.getName() = lastName

internal fun RegistrationState.isValidationShown() = showValidationErrors

internal fun RegistrationState.isLoading() = isLoading

internal fun RegistrationState.isSubmitting() = isSubmitting

internal fun RegistrationState.isCompleting() = isCompleting

/** Whether the authorization is given, which makes the email needed. */
internal fun RegistrationFeature.isEnabled(option: PaymentOption) = option is PaymentOption.Selected && option.checked

/** Whether contact by email is chosen, which makes the email needed. */
internal fun RegistrationFeature.isVisible(mapper: StateMapper) = mapper is StateMapper.Some && mapper.checked

/** The email may only be left empty when nothing depends on it. */
internal fun RegistrationFeature.canSubmit(state: RegistrationState) =
    !state.isEmailRequired && !isEnabled(state.getPaymentOption()) && !isVisible(state.getStateMapper()) || state.email.isNotBlank()

/** The registration screen's view model: its texts, errors and states, and the form's edits. */
abstract class PaymentMethodMapper : ViewModel() {
    private val disposables = CompositeDisposable()

    fun getDisposables(): CompositeDisposable = disposables

    abstract fun getTitleMessages(): Observable<ErrorMessage>
    abstract fun getSubtitleTexts(): Observable<String>
    abstract fun getDismissEvents(): Observable<Unit>
    abstract fun getOptionalHints(): Observable<Optional<ErrorMessage>>
    abstract fun getTitleTexts(): Observable<ErrorMessage>
    abstract fun getOptionalErrors(): Observable<Optional<ErrorMessage>>
    abstract fun getEmailErrors(): Observable<Optional<ErrorMessage>>
    abstract fun getPasswordErrors(): Observable<Optional<ErrorMessage>>
    abstract fun getStatusTexts(): Observable<ErrorMessage>
    abstract fun getFormValidStates(): Observable<Boolean>
    abstract fun getLockedStates(): Observable<Boolean>
    abstract fun getBusyStates(): Observable<Boolean>
    abstract fun getActiveStates(): Observable<Boolean>
    abstract fun openImprint()
    abstract fun openPrivacyPolicy()
    abstract fun openTermsOfService()
    abstract fun onEmailChanged(text: String)
    abstract fun onPasswordChanged(text: String)
    abstract fun onNameChanged(text: String)
    abstract fun onTermsToggled(isOn: Boolean)
    abstract fun onMarketingToggled(isOn: Boolean)
    abstract fun onPrivacyToggled(isOn: Boolean)
    abstract fun onNewsToggled(isOn: Boolean)
    abstract fun submitSignUp()

    override fun onCleared() {
        disposables.clear()
    }
}

typealias RegistrationViewModel = OnboardingPresenter

val PaymentMethodMapper.titleTexts get() = getTitleTexts()
val PaymentMethodMapper.titleMessages get() = getTitleMessages()
val PaymentMethodMapper.dismissEvents get() = getDismissEvents()
val PaymentMethodMapper.subtitleTexts get() = getSubtitleTexts()
val PaymentMethodMapper.activeStates get() = getActiveStates()
val PaymentMethodMapper.optionalHints get() = getOptionalHints()
val PaymentMethodMapper.busyStates get() = getBusyStates()
val PaymentMethodMapper.statusTexts get() = getStatusTexts()
val PaymentMethodMapper.emailErrors get() = getEmailErrors()
val PaymentMethodMapper.passwordErrors get() = getPasswordErrors()

/** The form's own error, shown at the name field. */
val PaymentMethodMapper.nameErrors get() = getOptionalErrors()
val PaymentMethodMapper.lockedStates get() = getLockedStates()
val PaymentMethodMapper.formValidStates get() = getFormValidStates()

fun ErrorMessage.getText(context: Context): String = resolve(context)

fun TextView.setText(message: ErrorMessage) {
    text = message.resolve(context)
}

/** The sign-up is done: on to the tracking primer, which leads to the map. */
fun FragmentNavigation.navigateBack() = navigate(app.tracking.TrackingPrimerDestination)

/** Builds the registration view model over the signed-in user's API client. */
internal class RegistrationComponent private constructor(private val iokiService: IokiService) {

    fun viewModel() = OnboardingPresenter(ClientInfoDetailsSource(iokiService), SignUpSubmitSource(SignUpRepository(iokiService)))

    class Builder internal constructor() {
        private var userModule: UserModule? = null

        fun mapModule(module: MapModule) = this

        fun userModule(module: UserModule) = apply { userModule = module }

        fun build() = RegistrationComponent(checkNotNull(userModule) { "UserModule must be set" }.backendService())
    }

    companion object {
        fun builder() = Builder()
    }
}

fun MapModule.Companion.provide(): MapModule = instance
