package app.payment2

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import app.bootstrap.PaymentGraph
import app.core.CoreComponent
import java.util.function.Supplier
import app.bootstrap.FlowAction
import app.bootstrap.NonceSubmitter
import app.bootstrap.PaymentAction
import app.bootstrap.SeriesDatesChange
import base.BaseViewModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import text.TextRef

/** Where adding a PayPal account stands; [name] is the PayPal flow's client token. */
sealed class ElreVoItemFormatter {
    open val name: String? get() = null
    open val drawerState: DrawerViewState? get() = null

    /** Nothing running; [error] says why the last step stopped, and the next start goes on from the step reached. */
    data class Idle(val error: TextRef?, override val name: String?, override val drawerState: DrawerViewState?) : ElreVoItemFormatter()
    data object CreatingClientToken : ElreVoItemFormatter()
    data class StartingFlow(override val name: String) : ElreVoItemFormatter()
    data class CompletingFlow(override val name: String?) : ElreVoItemFormatter()
    data class AddingPaymentMethod(override val name: String?, override val drawerState: DrawerViewState) : ElreVoItemFormatter()
    data object Completed : ElreVoItemFormatter()
}

/** The approved PayPal account: the flow's nonce ([id]) and the account's secure element ([token]). */
data class DrawerViewState(val id: String, val token: String)

sealed class PaypalChange {
    /** The screen is (back) on [value]: start or go on with the flow there. */
    data class Begin(val value: FragmentActivity) : PaypalChange()
    data class Verified(val token: FragmentActivity, val id: String) : PaypalChange()
    data class Loaded(val drawerState: DrawerViewState) : PaypalChange()
    data object Reset : PaypalChange()
    data object Done : PaypalChange()
    data class Error(val message: TextRef) : PaypalChange()
}

object PaypalAction {
    @Suppress("FunctionName")
    fun HostActivity(activity: FragmentActivity): PaypalChange = PaypalChange.Begin(activity)
}

/** Create the client token on [activity]. */
data class CreditCardChange(val activity: FragmentActivity)

/** Start the flow of [clientToken] on [activity]. */
data class CreditCardRequest(val activity: FragmentActivity, val clientToken: String)

/** Complete the flow of [clientToken] on [activity]. */
data class CreditCardProcess(val activity: FragmentActivity, val clientToken: String)

/** Add the approved account. */
data class CreditCardAction(val drawerState: DrawerViewState)

enum class Position { Center, BeforeRetry }

abstract class PaymentMethodViewModel : BaseViewModel() {
    abstract val navigateBack: Completable
    abstract val loading: Observable<Boolean>
    abstract val retryVisible: Observable<Boolean>
    abstract val cancelButtonPosition: Observable<Position>
    abstract val mainText: Observable<TextRef>
    abstract fun setHostActivity(hostActivity: FragmentActivity)
}

fun createPaypalKnot(
    formatter: ElreVoItemFormatter,
    paymentAction: PaymentAction,
    datesChange: SeriesDatesChange,
    flowAction: FlowAction,
    nonceSubmitter: NonceSubmitter,
) = PaypalKnotFactory.createPaypalKnot(formatter, paymentAction, datesChange, flowAction, nonceSubmitter)

/** The PayPal screen's saved state. */
class CreditCardState(val handle: SavedStateHandle)

val PaymentGraph.Companion.holder2: Supplier<PaymentGraph> get() = Supplier { PaymentGraph.instance }

/** The PayPal screen's graph: its view model from the app's core and payment graphs. */
class DateStringRes private constructor(
    private val coreComponent: CoreComponent,
    private val paymentGraph: PaymentGraph,
    private val creditCardState: CreditCardState,
) {
    fun viewModel(): PaymentMethodViewModel = PaypalPaymentMethodViewModel(
        paymentGraph.paymentRepository,
        coreComponent.startPaypalFlowAction,
        paymentGraph.paymentClock,
        paymentGraph.paymentViewModelFactory,
        creditCardState.handle,
    )

    class Builder internal constructor() {
        private var coreComponent: CoreComponent? = null
        private var paymentGraph: PaymentGraph? = null
        private var creditCardState: CreditCardState? = null

        fun coreComponent(coreComponent: CoreComponent) = apply { this.coreComponent = coreComponent }
        fun paymentGraph(paymentGraph: PaymentGraph) = apply { this.paymentGraph = paymentGraph }
        fun creditCardState(creditCardState: CreditCardState) = apply { this.creditCardState = creditCardState }
        fun build() = DateStringRes(checkNotNull(coreComponent), checkNotNull(paymentGraph), checkNotNull(creditCardState))
    }

    companion object {
        fun builder() = Builder()
    }
}
