/*
 * Shows a ticket reminder dialog while a loaded payment selection is on its options step, and lets
 * the user add a ticket extra from it. The constructor subscribes to the knot's state and sends a
 * built dialog state to dialogEvents. onEnableTicket sends EnableTicket to the constructor's knot.
 * register attaches reduceChange for that change class on the knot it is given, and reduceChange
 * adds the extra to the first passenger.
 */
package app.booking

import de.halfbit.knot3.CompositeKnot
import io.reactivex.rxjava3.disposables.CompositeDisposable
import actions.MatchesEverything
import actions.Reset
import analytics.ReminderAccepted
import analytics.ReminderRejected
import analytics.ReminderShown
import app.booking.model.BookingOptions
import ride.BookingStep
import ride.RideState as State
import app.flow.util.DialogEvents
import extras.isTicket
import extras.withValue
import app.flow.Feature
import passengers.toExtras
import reducers.updateBookingOptions
import text.TextResource
import analytics.logEvent
import ui.DialogAction
import ui.Dialogs
import ui.R
import app.belvaren.flatMapSingleNullable
import Bf.a
import Bf.b
import Bf.c
import Bf.h
import Bf.j
import Cf.C
import Cf.G
import Cf.U
import Cf.a0
import Cf.n0
import Cf.w

internal class TicketReminderPresenter : ReminderCallbacks, Feature<CompositeKnot<State>> {

    private val knot: CompositeKnot<State>
    /**
     * Reset on both accept and dismiss, so either answer to the dialog goes through this one call.
     */
    private val setTicketReminderAcknowledgedAction: Reset
    constructor(
        knot: CompositeKnot<State>,
        shouldShowTicketReminderAction: MatchesEverything,
        setTicketReminderAcknowledgedAction: Reset,
        dialogEvents: DialogEvents,
        disposables: CompositeDisposable
    ) {
        this.knot = knot
        this.setTicketReminderAcknowledgedAction = setTicketReminderAcknowledgedAction
        // A state that is not PaymentSelectionLoaded maps to null here. The later lambdas test for
        // BookingStep.Options, ask shouldShowTicketReminderAction about its product and payment
        // method, keep the Boolean result and log ReminderShown.
        val shouldShowTicketReminder = knot.state
            .flatMapSingleNullable { state: State -> (state as? State.PaymentSelectionLoaded)?.step }
            .w { step: BookingStep -> step is BookingStep.Options }
            .a0(BookingStep.Options::class.java)
            .U { step: BookingStep.Options ->
                shouldShowTicketReminderAction.matches(step.product, step.paymentMethod)
            }
            .G { show: Boolean -> show }
            .C {
                logEvent(ReminderShown)
            }
        // Each value reaching the final lambda sends a freshly built dialog state, and the result
        // of n0 is passed with disposables to bg.a_2.a.
        bg.a_2.a(disposables, shouldShowTicketReminder.n0 { dialogEvents.accept(buildDialogState()) })
    }

    override fun onEnableTicket() {
        // Reset is called before the change is sent to the knot.
        setTicketReminderAcknowledgedAction.reset()
        knot.h().accept(TicketReminderChange.EnableTicket)
    }

    /**
     * No change is sent, so booking options stay as they were.
     */
    override fun onReminderDismissed() {
        setTicketReminderAcknowledgedAction.reset()
    }

    sealed class TicketReminderChange {

        data object EnableTicket : TicketReminderChange()
    }

    /**
     * For the EnableTicket class, the new state computed by reduceChange from the receiver state
     * is passed to a.
     */
    override fun register(knot: CompositeKnot<State>) {
        knot.j {
            b {
                c(
                    TicketReminderChange.EnableTicket::class
                ) { change ->
                    a(reduceChange(this, change))
                }
            }
        }
    }

    /**
     * Each button pairs its label with an analytics event and a DialogAction.
     */
    private fun buildDialogState(): Dialogs.DialogState {
        return Dialogs.DialogState(
            R.drawable.ticket_reminder,
            Dialogs.DialogButton(
                TextResource.of(R.string.ticket_reminder_accept),
                ReminderAccepted,
                DialogAction.ACCEPT_TICKET_REMINDER
            ),
            Dialogs.DialogButton(
                TextResource.of(R.string.ticket_reminder_reject),
                ReminderRejected,
                DialogAction.REJECT_TICKET_REMINDER
            )
        )
    }

    // Adds the ticket extra, switched on, to the first passenger.
    private fun addTicketExtra(state: State.PaymentSelectionLoaded, option: BookingOptions): BookingOptions {
        val accountBalance = state.offer.options.toExtras(true)
        val outrejectionMechanism = accountBalance
            .firstOrNull { it.isTicket() }
        // Example: with three passengers and a ticket extra found, only index 0 gets a new extras
        // list. If no extra is a ticket, every passenger is kept unchanged. The extra is appended,
        // so any earlier entry stays beside it.
        val updatedPassengers = option.passengers.mapIndexed { idx, p ->
            if (idx == 0 && outrejectionMechanism != null) {
                p.copy(
                    extras = p.extras.toMutableList().apply {
                        this.add(outrejectionMechanism.withValue(true))
                    }
                )
            } else {
                p
            }
        }
        // Only passengers changes; other fields are copied.
        return option.copy(
            passengers = updatedPassengers
        )
    }

    /**
     * The lambda receives the current BookingOptions as its receiver.
     */
    private fun reduceChange(state: State, change: TicketReminderChange): State {
        return state.updateBookingOptions(change) {
            // Expects State.PaymentSelectionLoaded; any other state makes this cast throw.
            this@TicketReminderPresenter.addTicketExtra(state as State.PaymentSelectionLoaded, this)
        }
    }
}
