/*
 * Turns the ride knot's state into observables for the payment view and adds payment reducers and
 * actions to the knot. A LoadPaymentSetup action loads the payment setup for the RIDE channel and
 * becomes a loaded or failed change. A loaded change stores the methods and the preferred method
 * in the present payment step. Calling submit makes a reducer emit a PaymentSignal, which a
 * watcher pushes into a relay that feeds paymentMethodItems. Selecting a method updates the
 * selection and emits an effect that saves the method as preferred. These changes only take effect
 * once register has added the reducers to the knot.
 */
package app.payment.selection

import com.jakewharton.rxrelay3.PublishRelay
import app.bootstrap.FormatMoneyAction
import app.bootstrap.FormatPaymentMethodAction
import app.bootstrap.PaymentSetupProvider
import app.bootstrap.SavePreferredPaymentMethodAction
import app.flow.Feature
import app.flow.flowPerform
import app.payment.PaymentChannel
import app.paymentinfo.PaymentInfo
import result.Result as Result2
import optional.toOptional
import ride.BookingStep
import com.dormeria.feature.ride.creation.domain.PaymentSelection
import ride.RideState
import com.dormeria.feature.ride.creation.domain.findOfferedSolution
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.Effect
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.ofType
import java.util.Optional
import kotlinx.coroutines.flow.map
import Cf.e

internal class PaymentSelectionPresenter(
    private val knot: CompositeKnot<RideState>,
    private val loadPaymentSetupAction: PaymentSetupProvider,
    private val savePreferredPaymentMethodAction: SavePreferredPaymentMethodAction,
    private val formatPaymentMethodAction: FormatPaymentMethodAction,
    private val formatMoneyAction: FormatMoneyAction
) : Feature<CompositeKnot<RideState>>, CreditCardState {

    /**
     * Carries PaymentSignal effects from the reducers to paymentMethodItems. A PublishRelay does
     * not replay, so a subscriber that attaches after an emission misses that item list.
     */
    private val signals = PublishRelay.create<PaymentSignal>()

    /**
     * Falls back to PaymentInfo.NONE at the first missing piece: the Initial state, a booking step
     * that is not a PaymentStep, no offered solution matching selectedSolutionId, or null from
     * extractPaymentDetails. distinctUntilChanged keeps an unchanged result from being sent again.
     */
    override val paymentInfo: Observable<PaymentInfo> = knot.state
        .map { state ->
            when (state) {
                is RideState.Initial -> PaymentInfo.NONE
                is RideState.PaymentSelectionLoaded -> {
                    val bookingStep = state.bookingStep as? BookingStep.Loaded.PaymentStep
                        ?: return@map PaymentInfo.NONE
                    val solution = findOfferedSolution(
                        bookingStep.offeredSolutions,
                        bookingStep.request.selectedSolutionId
                    ) ?: return@map PaymentInfo.NONE
                    // Stays null until the selection is Present, which happens once a
                    // PaymentDetailsLoadedAction has been reduced, so createPaymentInfo can
                    // receive no selected method.
                    val selectedPaymentMethod =
                        (bookingStep.paymentSelection as? PaymentSelection.Present)?.selected
                    extractPaymentDetails(solution)?.let {
                        createPaymentInfo(
                            it,
                            selectedPaymentMethod,
                            formatMoneyAction,
                            formatPaymentMethodAction,
                            bookingStep.fare?.price
                        )
                    } ?: PaymentInfo.NONE
                }
            }
        }
        .distinctUntilChanged()

    /**
     * When no offered solution matches the selected id, this reports a present false rather than
     * an empty Optional. Otherwise it passes on the solution's own paymentRequired flag.
     */
    override val paymentRequired: Observable<Optional<Boolean>> = knot.state.mapPaymentStep { bookingStep ->
        val solution = findOfferedSolution(
            bookingStep.offeredSolutions,
            bookingStep.request.selectedSolutionId
        )
        if (solution == null) {
            false.toOptional()
        } else {
            solution.paymentRequired.toOptional()
        }
    }

    /**
     * True only for a Present payment step whose selection is Present with more than one method.
     * For example, two methods give true and one gives false. Any other state gives false.
     */
    private val hasMultiplePaymentMethods: Observable<Boolean> = knot.state
        .map { state ->
            if (state is RideState.PaymentSelectionLoaded &&
                state.bookingStep is BookingStep.Loaded.PaymentStep.Present &&
                (state.bookingStep as BookingStep.Loaded.PaymentStep.Present)
                    .paymentSelection is PaymentSelection.Present
            ) {
                ((state.bookingStep as BookingStep.Loaded.PaymentStep.Present)
                    .paymentSelection as PaymentSelection.Present).paymentMethods.size > 1
            } else {
                false
            }
        }
        .distinctUntilChanged()

    /**
     * Emits only the item lists from PaymentMethodsLoaded signals, which are produced when
     * submit's change is reduced.
     */
    override val paymentMethodItems: Observable<List<PaymentMethodItem>> = signals
        .ofType<PaymentSignal.PaymentMethodsLoaded>()
        .map { it.items }

    override fun register(knot: CompositeKnot<RideState>) {
        knot.registerPrime<Change, Any> {
            changes {
                // Replaces the step's selection with the loaded methods and makes the loaded
                // preferred method the selected one. A state without a present payment step is
                // left untouched.
                reduce<Change.PaymentDetailsLoadedAction> { change ->
                    if (this is RideState.PaymentSelectionLoaded &&
                        bookingStep is BookingStep.Loaded.PaymentStep.Present
                    ) {
                        val step = bookingStep as BookingStep.Loaded
                        // Cannot fail, because the guard above already requires a Present step. It
                        // narrows the type so that step.copy is available.
                        check(step is BookingStep.Loaded.PaymentStep.Present)
                        copy(
                            bookingStep = step.copy(
                                paymentSelection = PaymentSelection.Present(
                                    change.paymentSetup.paymentMethods,
                                    change.paymentSetup.preferredPaymentMethod
                                )
                            )
                        ).only
                    } else {
                        // Returns the state unchanged with no follow-up action.
                        Effect.WithAction(this, null)
                    }
                }
                reduce<Change.PaymentDetailsFailedAction> { change ->
                    if (this is RideState.PaymentSelectionLoaded &&
                        bookingStep is BookingStep.Loaded.PaymentStep.Present
                    ) {
                        // A load failure leaves the state as it is while a present payment step is
                        // showing. In any other state the failure is
                        // dropped and the state stays as it is.
                        Effect.WithAction(this, null)
                    } else {
                        Effect.WithAction(this, null)
                    }
                }
                // Publishes the selectable payment methods as items for the view
                reduce<Change.SavePreferredMethodAction> {
                    // Items can only be built from a Present selection, so in every other state
                    // nothing is published.
                    if (this is RideState.PaymentSelectionLoaded &&
                        (bookingStep as? BookingStep.Loaded.PaymentStep.Present)
                            ?.paymentSelection is PaymentSelection.Present
                    ) {
                        val paymentSelection =
                            (bookingStep as? BookingStep.Loaded.PaymentStep.Present)
                                ?.paymentSelection as PaymentSelection.Present
                        // The registered knot's change consumer is passed into each item through
                        // mapItem.
                        val items = paymentSelection.paymentMethods
                            .map { mapItem(it, formatPaymentMethodAction, knot.change) }
                        // Adding the signal keeps the state as it is and emits the signal as an
                        // effect. The PaymentSignal watcher below forwards it to the relay.
                        this + PaymentSignal.PaymentMethodsLoaded(items)
                    } else {
                        Effect.WithAction(this, null)
                    }
                }
                // Keeps the loaded method list, swaps only the selected method, and emits an
                // effect so that the choice is saved. It does nothing unless a Present selection
                // exists.
                reduce<Change.PaymentMethodSelectedAction> { change ->
                    if (this is RideState.PaymentSelectionLoaded &&
                        (bookingStep as? BookingStep.Loaded.PaymentStep.Present)
                            ?.paymentSelection is PaymentSelection.Present
                    ) {
                        val paymentSelection =
                            (bookingStep as? BookingStep.Loaded.PaymentStep.Present)
                                ?.paymentSelection as PaymentSelection.Present
                        check(bookingStep is BookingStep.Loaded.PaymentStep.Present)
                        copy(
                            bookingStep = (bookingStep as BookingStep.Loaded.PaymentStep.Present)
                                .copy(paymentSelection = paymentSelection.copy(selected = change.paymentMethod))
                        ) + PaymentMethodSelectedEffect(change.paymentMethod)
                    } else {
                        Effect.WithAction(this, null)
                    }
                }
            }
            actions {
                // Each LoadPaymentSetup action calls setupPayment for the RIDE channel. A failure
                // becomes a failed change that carries the error message, and a success becomes a
                // loaded change that carries the setup.
                flowPerform<LoadPaymentSetup> {
                    map {
                        when (val result = loadPaymentSetupAction.setupPayment(PaymentChannel.RIDE)) {
                            is Result2.Failure -> Change.PaymentDetailsFailedAction(result.error.message)
                            is Result2.Success -> Change.PaymentDetailsLoadedAction(result.value)
                        }
                    }
                }
                // Runs once for every reduced method selection and saves the chosen method as the
                // preferred one.
                watch<PaymentMethodSelectedEffect> {
                    savePreferredPaymentMethodAction.run(it.paymentMethod)
                }
                // Connects effect-based signals to the relay that paymentMethodItems reads from.
                watch<PaymentSignal> { signal ->
                    signals.accept(signal)
                }
            }
        }
    }

    /**
     * Goes through the constructor's knot. The change publishes the current method items only when
     * a present payment step with a Present selection exists; otherwise it has no effect.
     */
    override fun submit() {
        knot.change.accept(Change.SavePreferredMethodAction)
    }

}
