/*
 * Shows a payment-method reminder dialog when the booking flow reaches an Options step. The init
 * block watches the Knot state and reduces it to booking steps. It passes one event on each entry
 * into Options, and each event runs loadSuspend inside rxSingle. loadSuspend checks the loaders,
 * builds the dialog, tracks the event and emits the dialog on dialogEvents. refresh and cancel
 * both record the acknowledgement; only refresh also navigates to the payment method screen.
 */
package app.booking

import app.booking.actions.Callback
import app.booking.actions.Initializer
import app.booking.actions.Loader
import analytics.trackEvent
import dialog.ReminderButtonAction
import dialog.ReminderDialogs
import app.di4.StringResIds
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.flow.util.DialogEvents
import knot.Knot
import navigation.PaymentMethodDestination
import ride.BookingStep
import ride.RideState
import kotlinx.coroutines.rx3.rxSingle
import io.reactivex.rxjava3.kotlin.plusAssign
import rxutil.flatMapSingleNullable
import text.ErrorMessage
import tracking.PaymentReminderEvent
import tracking.ReminderIconConfirm
import tracking.ReminderIconReject

internal class PaymentReminderPresenter(
    knot: Knot,
    private val shouldShowPaymentMethodReminderAction: Loader,
    private val paymentMethodRequiredOnBookingAction: Initializer,
    private val setPaymentMethodReminderAcknowledgedAction: Callback,
    private val navigationEvents: DialogEvents,
    private val dialogEvents: DialogEvents,
    disposables: CompositeDisposable,
) : Refreshable, PaymentMethodReminderDelegate {

    /**
     * distinctUntilChanged is keyed on the Boolean from isDriveStep. For example, the steps
     * Options, Options, RouteStep, Options give the keys true, true, false, true. The 1st, 3rd and
     * 4th steps pass, and the filter then keeps the 1st and 4th. The subscription goes into the
     * caller's CompositeDisposable, so it lives until that is disposed. loadSuspend's Boolean
     * result is ignored.
     */
    init {
        // Checks for the reminder each time the flow enters the drive step
        disposables += knot.state
            .flatMapSingleNullable(StateToStepMapper::extractStep)
            .distinctUntilChanged(DriveStepPredicate::isDriveStep)
            .filter(SelectableStepPredicate::isSelectableStep)
            .flatMapSingle { rxSingle { loadSuspend() } }
            .subscribe()
    }

    /**
     * Records the acknowledgement first, then emits PaymentMethodDestination on navigationEvents.
     */
    override fun refresh() {
        setPaymentMethodReminderAcknowledgedAction.onEvent()
        navigationEvents.accept(PaymentMethodDestination)
    }

    /**
     * Records the acknowledgement only, with no navigation.
     */
    override fun cancel() {
        setPaymentMethodReminderAcknowledgedAction.onEvent()
    }

    /**
     * Returns false with no other effect when the loader says no reminder is due. Otherwise it
     * builds the dialog, tracks PaymentReminderEvent, emits the dialog and returns true.
     */
    override suspend fun loadSuspend(): Boolean {
        val shouldShowReminder = shouldShowPaymentMethodReminderAction.load()

        if (!shouldShowReminder) {
            return false
        }

        // The result decides whether the dialog gets a reject button.
        val paymentMethodRequired = paymentMethodRequiredOnBookingAction.initialize()

        val dialog = buildReminderDialog(paymentMethodRequired)
        trackEvent(PaymentReminderEvent)
        dialogEvents.accept(dialog)
        return true
    }

    /**
     * When a payment method is required, negativeButton is null, so the dialog offers only the
     * confirm action.
     */
    private fun buildReminderDialog(
        paymentMethodRequired: Boolean,
    ): ReminderDialogs.Dialog {
        return ReminderDialogs.Dialog(
            title = ErrorMessage.fromRes(StringResIds.paymentReminderTitle),
            message = ErrorMessage.fromRes(StringResIds.paymentReminderMessage),
            positiveButton = ReminderDialogs.ButtonConfig(
                label = ErrorMessage.fromRes(StringResIds.paymentReminderConfirm),
                iconReference = ReminderIconConfirm,
                action = ReminderButtonAction.CONFIRM_PAYMENT_METHOD_REMINDER,
            ),
            negativeButton = if (paymentMethodRequired) {
                null
            } else {
                ReminderDialogs.ButtonConfig(
                    label = ErrorMessage.fromRes(StringResIds.paymentReminderReject),
                    iconReference = ReminderIconReject,
                    action = ReminderButtonAction.REJECT_PAYMENT_METHOD_REMINDER,
                )
            },
        )
    }

    /**
     * Returns the step only for PaymentSelectionLoaded states and null for every other state.
     */
    private object StateToStepMapper {
        fun extractStep(
            state: RideState,
        ): BookingStep? = when (state) {
            is RideState.PaymentSelectionLoaded -> state.step
            else -> null
        }
    }

    /**
     * Used as the distinctUntilChanged key: true only for Options steps.
     */
    private object DriveStepPredicate {
        fun isDriveStep(
            step: BookingStep,
        ): Boolean = step is BookingStep.Options
    }

    /**
     * Used as the filter after the key change, so only changes into Options pass, not changes out
     * of it.
     */
    private object SelectableStepPredicate {
        fun isSelectableStep(
            step: BookingStep,
        ): Boolean = step is BookingStep.Options
    }
}
