/*
 * Adapts a PayPal add-payment-method state store from createPaypalKnot into the UI streams
 * declared by PaymentMethodViewModel. The store starts from a restored state, or Idle when none
 * was saved, and every parcelable state it emits is written back for restoration. Loading, retry
 * visibility, cancel position, text and back-navigation are all derived from the single
 * store.state stream. setHostActivity is the only input the UI sends in.
 */
package app.payment2

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.plusAssign
import text.TextRef
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import app.bootstrap.FlowAction
import app.bootstrap.NonceSubmitter
import app.bootstrap.PaymentAction
import app.bootstrap.SeriesDatesChange
import app.payment2.ElreVoItemFormatter as SavedState

class PaypalPaymentMethodViewModel(
    createPaypalClientTokenAction: PaymentAction,
    startPaypalFlowAction: SeriesDatesChange,
    completePaypalFlowAction: FlowAction,
    addPaypalPaymentMethodAction: NonceSubmitter,
    getSavedState: () -> SavedState?,
    setSavedState: (SavedState) -> Unit
) : PaymentMethodViewModel() {

    /**
     * Lets the factory pass a SavedStateHandle; reads and writes share the "state" key, so the
     * next launch restores what was last written.
     */
    constructor(
        createPaypalClientTokenAction: PaymentAction,
        startPaypalFlowAction: SeriesDatesChange,
        completePaypalFlowAction: FlowAction,
        addPaypalPaymentMethodAction: NonceSubmitter,
        savedStateHandle: SavedStateHandle
    ) : this(
        createPaypalClientTokenAction,
        startPaypalFlowAction,
        completePaypalFlowAction,
        addPaypalPaymentMethodAction,
        { savedStateHandle["state"] },
        { savedStateHandle["state"] = it }
    )

    private val store = createPaypalKnot(
        getSavedState() ?: SavedState.Idle(null, null, null),
        createPaypalClientTokenAction,
        startPaypalFlowAction,
        completePaypalFlowAction,
        addPaypalPaymentMethodAction
    )

    init {
        // The store is added to disposables together with the subscription that persists its
        // states.
        disposables += store

        // Only parcelable states can be kept in the saved state handle.
        disposables += store.state
            .subscribe { state -> if(state is Parcelable) { setSavedState(state) } }
    }

    override val navigateBack: Completable =
        store.state.ofType(SavedState.Completed::class.java).firstElement().ignoreElement()

    /**
     * For example, StartingFlow followed by CompletingFlow maps to true twice, and
     * distinctUntilChanged emits only the first.
     */
    override val loading: Observable<Boolean> =
        store.state.map { state ->
            when (state) {
                SavedState.CreatingClientToken,
                is SavedState.StartingFlow,
                is SavedState.CompletingFlow,
                is SavedState.AddingPaymentMethod -> true
                is SavedState.Idle,
                SavedState.Completed -> false
            }
        }.distinctUntilChanged()

    /**
     * An Idle state with a null error, as at start, keeps retry hidden; only an Idle state that
     * carries an error shows it.
     */
    override val retryVisible: Observable<Boolean> = store.state
        .map { it is SavedState.Idle && it.error != null }
        .distinctUntilChanged()

    /**
     * retryVisible is already deduplicated, so this emits only when visibility flips: true gives
     * BeforeRetry and false gives Center.
     */
    override val cancelButtonPosition: Observable<Position> = retryVisible.map { visible ->
        if (visible) Position.BeforeRetry else Position.Center
    }

    /**
     * Deduplication happens before mapping, so distinct states with the same text still emit:
     * CreatingClientToken then StartingFlow both produce the preparing text.
     */
    override val mainText: Observable<TextRef> = store.state.distinctUntilChanged().map { state ->
        when (state) {
            is SavedState.Idle -> state.error ?: TextRef.EMPTY
            SavedState.CreatingClientToken,
            is SavedState.StartingFlow -> TextRef.stringRes(R.string.paypal_preparing)
            is SavedState.CompletingFlow,
            is SavedState.AddingPaymentMethod -> TextRef.stringRes(R.string.paypal_adding_payment_method)
            SavedState.Completed -> TextRef.EMPTY
        }
    }

    override fun setHostActivity(hostActivity: FragmentActivity) {
        store.change.accept(PaypalAction.HostActivity(hostActivity))
    }
}
