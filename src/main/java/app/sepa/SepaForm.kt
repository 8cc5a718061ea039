/*
 * Defines the SEPA form's changes, its progress states, its result objects and CreditCardChange,
 * the form's outward work; SepaFormActions carries out that work. Data moves in one order:
 * observeCustomer supplies the holder's name, e-mail and company. prepareSepa checks the IBAN and
 * turns a setup client secret into confirm parameters. confirmSepa hands those parameters to the
 * payment service on a host fragment, and saveSepa reads the resulting activity result and stores
 * the payment method. BaseViewModel is the surface the fragment binds to, and AddSepaViewModelImpl
 * wraps the actions in PaymentFormViewModel.
 */
package app.sepa

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import app.bootstrap.AddStripePaymentMethodAction
import app.userprofile.UserProfileRepository
import bootstrap.BootstrapRepository
import com.stripe.android.model.ConfirmSetupIntentParams
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.StripeIntent
import de.halfbit.knot3.Knot
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import java.math.BigInteger
import kotlinx.coroutines.rx3.rxObservable
import kotlinx.coroutines.rx3.rxSingle
import passenger.api.ApiResult
import passenger.api.ApiService
import result.Result
import stripe.StripeAdapter
import text.ErrorMessage

/** The changes the SEPA form reduces. */
sealed class DateStringRes {
    data class Loaded(val result: CustomerResult.Success) : DateStringRes()
    data class NameChanged(val name: String) : DateStringRes()
    data class EmailChanged(val email: String) : DateStringRes()
    data class IbanChanged(val iban: String) : DateStringRes()

    data object Submit : DateStringRes() {
        /**
         * Although it is declared inside Submit, this is a separate case of DateStringRes, written
         * as DateStringRes.Submit.ConfirmRequested.
         */
        data class ConfirmRequested(val result: SepaConfirmResult.Success) : DateStringRes()
    }

    data class SaveRequested(val requestCode: Int, val data: Intent?) : DateStringRes() {
        /**
         * Likewise a separate DateStringRes case, nested in SaveRequested only by name.
         */
        data object SaveCompleted : DateStringRes()
    }

    data class Error(val error: ErrorMessage?) : DateStringRes()

    /** The names the view model sends the form's input under. */
    companion object {
        /**
         * These map onto the existing cases: FinalState builds EmailChanged, ActiveState builds
         * IbanChanged, SubmitClicked is the Submit object and ActivityResult builds SaveRequested.
         */
        fun FinalState(email: String): DateStringRes = EmailChanged(email)
        fun ActiveState(iban: String): DateStringRes = IbanChanged(iban)
        val SubmitClicked: DateStringRes = Submit
        fun ActivityResult(requestCode: Int, data: Intent?): DateStringRes = SaveRequested(requestCode, data)
    }
}

/** Where adding the mandate stands. */
enum class CreditCardState { Idle, Preparing, Confirming, Saving, Saved }

val CreditCardState.isActive: Boolean get() = isActive(this)

data object InvalidIban : SepaConfirmResult()
data object NetworkError : SepaConfirmResult()
data object InvalidCardNumber : SubmitResult()
data object InvalidExpiry : SubmitResult()
data object InvalidCvc : SubmitResult()
data object SubmitNetworkError : SubmitResult()

/** What the SEPA form does outside itself: load the customer, prepare, confirm and save the mandate. */
interface CreditCardChange {
    fun observeCustomer(): Observable<CustomerResult>
    fun prepareSepa(name: String, email: String, iban: String): Single<SepaConfirmResult>
    fun confirmSepa(host: Fragment, params: ConfirmSetupIntentParams)
    fun saveSepa(requestCode: Int, data: Intent?): Single<SubmitResult>
}

typealias PaymentFormActions = CreditCardChange

/**
 * Exposes the knot's change consumer under the name actions.
 */
val <S : Any, C : Any> Knot<S, C>.actions: Consumer<C> get() = change

/** The SEPA form's view model: the form's streams and input. */
abstract class BaseViewModel : ViewModel() {
    /**
     * The lifecycle getter reads registry at call time; registry is declared below and is still
     * unset while owner is being built.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle: Lifecycle get() = registry
    }
    /**
     * createUnsafe skips the main-thread checks; the registry starts at CREATED and stays there
     * until onCleared.
     */
    private val registry: LifecycleRegistry =
        LifecycleRegistry.createUnsafe(owner).apply { currentState = Lifecycle.State.CREATED }

    /** Lives until the view model is cleared. */
    protected val lifecycleOwner: LifecycleOwner get() = owner

    /** Blocks the screen runs with itself as the host (the mandate's confirmation). */
    abstract val actionFunctions: Observable<(Fragment) -> Unit>
    abstract val resultEvents: Observable<ErrorMessage>
    abstract val savedEvents: Observable<Unit>
    abstract val firstMessage: Single<ErrorMessage>
    abstract val firstName: Single<String>
    abstract val firstEmail: Single<String>
    abstract val firstIban: Single<String>
    abstract val editable: Observable<Boolean>
    abstract val submittable: Observable<Boolean>
    abstract val loading: Observable<Boolean>
    abstract fun onEmailChanged(email: String)
    abstract fun onIbanChanged(iban: String)
    abstract fun onNameChanged(name: String)
    abstract fun onSubmitClicked()
    abstract fun onActivityResult(requestCode: Int, data: Intent?)

    override fun onCleared() {
        // Moving to DESTROYED ends every observation tied to lifecycleOwner.
        registry.currentState = Lifecycle.State.DESTROYED
    }
}

typealias AddSepaViewModel = BaseViewModel

/** The SEPA form's view model over the passenger API and the payment service. */
@Suppress("FunctionName")
fun AddSepaViewModelImpl(
    addStripePaymentMethodAction: AddStripePaymentMethodAction,
    userProfileRepository: UserProfileRepository,
    bootstrapRepository: BootstrapRepository,
    iokiService: ApiService,
    stripeAdapter: StripeAdapter,
): AddSepaViewModel = PaymentFormViewModel(
    SepaFormActions(addStripePaymentMethodAction, userProfileRepository, bootstrapRepository, iokiService, stripeAdapter),
)

/**
 * Implements the form's outward work over the profile, the bootstrap response, the passenger API
 * and the StripeAdapter.
 */
class SepaFormActions(
    private val addStripePaymentMethodAction: AddStripePaymentMethodAction,
    private val userProfileRepository: UserProfileRepository,
    private val bootstrapRepository: BootstrapRepository,
    private val iokiService: ApiService,
    private val stripeAdapter: StripeAdapter,
) : CreditCardChange {

    /** The holder's name and e-mail from the profile; the company the mandate is given to is the provider. */
    override fun observeCustomer(): Observable<CustomerResult> =
        app.sepa2.profile(userProfileRepository, iokiService).switchMap<CustomerResult> { profile ->
            rxObservable {
                // A missing bootstrap response, provider or provider name makes the whole customer
                // load a Failure.
                val company = bootstrapRepository.getBootstrapResponse()?.provider?.name
                // Joins the parts that are present: first name "Ana" with no last name gives
                // "Ana"; with both missing the name is empty.
                val name = listOfNotNull(profile.firstName, profile.lastName).joinToString(" ")
                // A missing e-mail becomes an empty string; it does not cause a failure.
                send(if (company == null) CustomerResult.Failure else CustomerResult.Success(name, profile.email.orEmpty(), company))
            }
        }.onErrorReturnItem(CustomerResult.Failure)

    override fun prepareSepa(name: String, email: String, iban: String): Single<SepaConfirmResult> = rxSingle {
        // Rejects an invalid IBAN before any network call is made.
        if (!isValidIban(iban)) return@rxSingle InvalidIban
        // On success, the returned client secret is paired with the IBAN, name and e-mail as SEPA
        // debit parameters; any API failure becomes NetworkError.
        when (val setup = iokiService.execute()) {
            is ApiResult.Success -> SepaConfirmResult.Success(
                ConfirmSetupIntentParams(
                    clientSecret = setup.value.clientSecret,
                    sepaDebit = PaymentMethodCreateParams.SepaDebit(iban, name, email),
                ),
            )
            is ApiResult.Failure -> NetworkError
        }
    }

    override fun confirmSepa(host: Fragment, params: ConfirmSetupIntentParams) {
        stripeAdapter.confirmSetupIntent(host, params)
    }

    override fun saveSepa(requestCode: Int, data: Intent?): Single<SubmitResult> = rxSingle {
        // Reads the setup only from a Result.Success; any other result leaves it null.
        val setup = (stripeAdapter.handleResult(requestCode, data) as? Result.Success)?.value
        // Only a setup with status Succeeded passes on its payment method id.
        val paymentMethodId = setup?.takeIf { it.status() == StripeIntent.Status.Succeeded }?.paymentMethodId()
        when {
            // A missing id, for any reason, is reported as SubmitNetworkError without calling the
            // add action.
            paymentMethodId == null -> SubmitNetworkError
            addStripePaymentMethodAction.execute(paymentMethodId) is Result.Success -> SubmitResult.Success
            else -> SubmitNetworkError
        }
    }
}

/** ISO 13616: the country and check digits moved to the end, letters as numbers, modulo 97 is 1. */
internal fun isValidIban(iban: String): Boolean {
    // Drops spaces and punctuation and uppercases, so "de89 3704" becomes "DE893704".
    val compact = iban.filter(Char::isLetterOrDigit).uppercase()
    // Requires 15 to 34 characters and two letters at the start.
    if (compact.length !in 15..34 || !compact.take(2).all(Char::isLetter)) return false
    // Moves the first four characters to the end and writes letters as numbers from A=10 to Z=35;
    // "DE89" at the end becomes "131489".
    val digits = (compact.drop(4) + compact.take(4)).map { if (it.isLetter()) (it - 'A' + 10).toString() else it.toString() }
    // BigInteger is used because the digit string can reach about 68 digits, far beyond the range
    // of Long.
    return BigInteger(digits.joinToString("")).mod(BigInteger.valueOf(97)) == BigInteger.ONE
}

/** The SEPA form's view model from the application's view model factory. */
fun di.AppComponent.addSepaViewModel(): AddSepaViewModel = router.create(AddSepaViewModel::class.java)
