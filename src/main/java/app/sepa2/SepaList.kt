package app.sepa2

import Ob.RideItem
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import app.bootstrap.GetAddPaymentMethodScreenAction
import app.userprofile.UserProfileRepository
import bootstrap.BootstrapRepository
import com.dormeria.R
import com.dormeria.lib.api.models.ApiProvider
import com.jakewharton.rxrelay3.PublishRelay
import io.reactivex.rxjava3.disposables.CompositeDisposable
import mg.Schedulers
import types.LogPayType
import app.userprofile.UserProfile
import app.userprofile.UserProfileMapper
import app.userprofile.UserProfileSource
import com.dormeria.lib.api.models.ApiPaymentMethodResponse
import com.dormeria.lib.payment.models.PaymentMethod
import de.halfbit.knot3.Knot
import errors.ApiError
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.rx3.rxObservable
import kotlinx.coroutines.rx3.rxSingle
import passenger.api.ApiResult
import passenger.api.IokiService
import payment.PaymentInput
import result.Result
import text.ErrorMessage
import text.TextRef
import ui.dialog.CallableTextIconItem
import ui.dialog.CallableTextItem
import ui.dialog.ErrorState

/** What the list is doing besides showing the mandates. */
sealed class PersonalDiscountsState {
    data object LoadedState : PersonalDiscountsState()

    /** A mandate is being removed; [sepas] is the list before, to go back to if that fails. */
    data class LoadingState(val sepas: List<PaymentMethod.SepaDebit>) : PersonalDiscountsState()

    /** The add screen was asked for and its answer is pending. */
    data object EmptyState : PersonalDiscountsState()
}

sealed class CreditCardChange {
    /** Load the list (again). */
    data object RetryAction : CreditCardChange() {
        data object Failed : CreditCardChange()
        data class Loaded(val state: LoadState.Success) : CreditCardChange()
    }

    /** Remove [method]. */
    data class DeclineAction(val method: PaymentMethod.SepaDebit) : CreditCardChange() {
        data object Done : CreditCardChange()
        data class Finished(val error: ErrorMessage?, val method: PaymentMethod.SepaDebit) : CreditCardChange()
    }

    /** Open the screen that adds a mandate. */
    data object ResultAction : CreditCardChange() {
        data object Failed : CreditCardChange()
        data class Success(val value: PaymentInput) : CreditCardChange()
    }
}

sealed class CreditCardAction {
    data object ResultRequest : CreditCardAction()
    data class DeclineRequest(val method: PaymentMethod.SepaDebit) : CreditCardAction()
    data object GrantRequest : CreditCardAction()
    data class Dismissed(val value: PaymentInput) : CreditCardAction()
    data class ShowError(val value: ErrorMessage) : CreditCardAction()
}

/** What the list asks the screen to do. */
sealed interface SepaAction {
    open class ActionStateChanged(val input: PaymentInput) : SepaAction
    open class DismissErrorAction(val text: TextRef) : SepaAction
    data class SelectSepaAction(val items: List<CallableTextIconItem>) : SepaAction
    data class SendEmailAction(val data: EmailData) : SepaAction
    data class OpenSupportAction(val email: String) : SepaAction
    data class RemoveSepaAction(val method: PaymentMethod.SepaDebit) : SepaAction
}

/** What the list's knot tells the screen: go to the add screen, or show an error. */
sealed interface SepaEvent : SepaAction {
    class Dismissed(value: PaymentInput) : SepaAction.ActionStateChanged(value), SepaEvent
    class Notified(value: ErrorMessage) : SepaAction.DismissErrorAction(value), SepaEvent
}

/** The retry of the error banner. */
data object PaymentMethodState : RideItem

/** The user's SEPA mandates: load, remove, and their label. */
interface LogoutListener {
    fun load(): Observable<LoadState>
    fun delete(id: String): Single<Result<Unit, ApiError>>
    fun formatPaymentMethod(sepa: PaymentMethod.SepaDebit): TextRef
}

/** A row of the list. */
data class LoginListener(val label: String, val text: TextRef, val imageId: Int, val callback: () -> Unit)

internal fun ApiError.toError(): ErrorMessage? = message

val <S : Any, C : Any> Knot<S, C>.dispatcher: Consumer<C> get() = change

/** The SEPA list's view model: its streams and input, under the names the screen uses too. */
abstract class ElreVoItemFormatter : ViewModel() {
    private val owner = object : LifecycleOwner {
        override val lifecycle: Lifecycle get() = registry
    }
    private val registry: LifecycleRegistry =
        LifecycleRegistry.createUnsafe(owner).apply { currentState = Lifecycle.State.CREATED }

    /** Lives until the view model is cleared. */
    protected val lifecycle: Lifecycle get() = registry

    abstract val headerFooterState: Observable<ErrorState>
    abstract val listState: Observable<List<CallableTextIconItem>>
    abstract val emailDataState: Observable<EmailData>
    abstract val supportText: Observable<String>
    abstract val sepaItemState: Observable<CallableTextItem>
    abstract val actionState: Observable<PaymentInput>
    abstract val itemList: Observable<List<LoginListener>>
    abstract val loadingVisibility: Observable<Boolean>
    abstract val sepaVisibility: Observable<Boolean>
    abstract fun onRetry()
    abstract fun onEvent(clickEvent: RideItem)

    /** The other kinds of payment method the add button offers, when the provider lets the user add more than SEPA. */
    internal var otherMethods: OtherPaymentMethods? = null
    private val addOptions = PublishRelay.create<List<CallableTextIconItem>>()
    private val addScreens = PublishRelay.create<PaymentInput>()
    private val addErrors = PublishRelay.create<ErrorState>()
    private val addDisposables = CompositeDisposable()

    fun errorDialog(): Observable<ErrorState> = headerFooterState.mergeWith(addErrors)
    fun items() = itemList
    fun progressVisible() = loadingVisibility
    fun fabVisible() = sepaVisibility
    fun mandateOptions(): Observable<List<CallableTextIconItem>> = listState.mergeWith(addOptions)
    fun emails() = emailDataState
    fun mandateUrls() = supportText
    fun callableItems() = sepaItemState
    fun navigationEvents(): Observable<PaymentInput> = actionState.mergeWith(addScreens)

    /** Adds a SEPA mandate or, where the provider also takes PayPal, offers both. */
    fun onFabClicked() {
        val others = otherMethods ?: return onRetry()
        addDisposables.add(rxSingle(Schedulers.main()) { others.offersPaypal() }.subscribe({ paypal ->
            if (!paypal) onRetry()
            else addOptions.accept(
                listOf(
                    CallableTextIconItem(R.drawable.ic_payment_methods, ErrorMessage.fromResource(R.string.payment_add_sepa)) { onRetry() },
                    CallableTextIconItem(R.drawable.ic_payment_methods, ErrorMessage.fromResource(R.string.payment_add_paypal)) { addPaypal(others) },
                )
            )
        }, { onRetry() }))
    }

    /** Opens the screen on which the router adds a PayPal account. */
    private fun addPaypal(others: OtherPaymentMethods) {
        addDisposables.add(rxSingle(Schedulers.main()) { others.screens.show(GetAddPaymentMethodScreenAction.ScreenType.Paypal) }.subscribe { result ->
            when (result) {
                is Result.Success -> addScreens.accept(result.value)
                is Result.Failure -> addErrors.accept(ErrorState.Dismissible(ErrorMessage.fromResource(R.string.payment_default_error_caption)))
            }
        })
    }

    fun onClickEvent(clickEvent: RideItem) = onEvent(clickEvent)

    override fun onCleared() {
        addDisposables.dispose()
        registry.currentState = Lifecycle.State.DESTROYED
    }
}

/** Where the SEPA list's add button finds the provider's other kinds of payment method: PayPal, when SelvaTec holds it. */
class OtherPaymentMethods(
    private val bootstrapRepository: BootstrapRepository,
    val screens: GetAddPaymentMethodScreenAction,
) {
    suspend fun offersPaypal(): Boolean = bootstrapRepository.getBootstrapResponse()?.provider?.let { provider ->
        provider.psp == ApiProvider.PaymentServiceProvider.SELVATEC && LogPayType.PAYPAL in provider.selvaTecTypes.orEmpty()
    } == true
}

/**
 * The user's SEPA mandates at the passenger API: each stored SEPA debit method with its mandate as
 * the server holds it; questions about one go to the client's support e-mail.
 */
class SepaMandates(
    private val iokiService: IokiService,
    private val userProfileRepository: UserProfileRepository,
) : LogoutListener {
    override fun load(): Observable<LoadState> = profile(userProfileRepository, iokiService).switchMap<LoadState> { profile ->
        rxObservable {
            val methods = iokiService.fetchPaymentMethods()
            val client = iokiService.getBootstrap()
            send(
                if (methods !is ApiResult.Success || client !is ApiResult.Success) LoadState.Failed
                else LoadState.Success(
                    userId = profile.id.toString(),
                    supportEmail = client.value.client.supportEmail,
                    sepas = methods.value.mapNotNull { method ->
                        val id = method.id
                        if (id == null || method.summary?.type != ApiPaymentMethodResponse.Summary.Type.SEPA_DEBIT) null
                        else PaymentMethod.SepaDebit(id, method.summary.title.orEmpty(), PaymentMethod.Mandate(active = method.mandate?.active == true), method.mandate?.url)
                    },
                ),
            )
        }
    }.onErrorReturnItem(LoadState.Failed)

    override fun delete(id: String): Single<Result<Unit, ApiError>> = rxSingle {
        when (iokiService.deletePaymentMethod(id)) {
            is ApiResult.Success -> Result.Success(Unit)
            is ApiResult.Failure -> Result.Failure(ApiError.Generic)
        }
    }

    override fun formatPaymentMethod(sepa: PaymentMethod.SepaDebit): TextRef = TextRef.fromText(sepa.label)
}

/**
 * The SEPA list's view model over [mandates]; a new mandate is added on the screen [screens] picks,
 * and a PayPal account too where the provider of [bootstrapRepository] takes PayPal.
 */
fun createSepaViewModel(mandates: LogoutListener, screens: GetAddPaymentMethodScreenAction, bootstrapRepository: BootstrapRepository): ElreVoItemFormatter =
    SepaViewModel(mandates, screens).apply { otherMethods = OtherPaymentMethods(bootstrapRepository, screens) }

/**
 * The signed-in user's profile: the one [repository] holds or, while it holds none yet, the user
 * loaded from the server, which [repository] then keeps.
 */
fun profile(repository: UserProfileRepository, iokiService: IokiService): Observable<UserProfile> =
    repository.observeUserProfile().take(1).switchMap { held ->
        if (held.isPresent) Observable.just(held.get())
        else rxObservable {
            val user = iokiService.getAuthenticatedUser()
            if (user is ApiResult.Success) {
                val profile = UserProfileMapper.map(user.value)
                (repository as? UserProfileSource)?.setUserProfile(profile)
                send(profile)
            } else throw IllegalStateException("The signed-in user could not be loaded")
        }
    }
