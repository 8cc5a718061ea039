/*
 * Connects ride cancellation to a Knot state machine. onCancel pushes CancelRideClicked into the
 * registered knot, and the reducer turns that click into a CancelRideRequest action only while the
 * state holds an active payment step. The action waits, calls the loader with the ride id and
 * version, and maps the result back to a change: StationAction on success, or PaymentMethodState
 * carrying the error message on failure. Those changes are reduced again to rebuild the booking
 * step, and any error goes to the snackbar queue. register must run before onCancel, or clicks are
 * dropped.
 */
package app.booking

import app.booking.actions.PagedLoader
import app.flow.Feature
import app.flow.flowPerform
import app.flow.util.DialogEvents
import app.booking.CancelRideEvent
import app.ride.home.CancelRideRequest
import knot.Knot
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.map
import mg.a0_2
import result.Result as Result2
import ride.BookingStep
import ride.RideState
import steps.applyStep
import steps.defaultStep
import steps.findStep
import kotlin.time.Duration.Companion.milliseconds

class CancelRideFeature(
    private val cancelRideAction: PagedLoader,
    private val snackbarEventQueue: DialogEvents,
    private val dispatcher: CoroutineDispatcher
) : Feature<Knot>, CancelRideHandler {

    /**
     * Takes the dispatcher from a0_2.d(), so callers pass only the loader and the event queue.
     */
    constructor(
        cancelRideAction: PagedLoader,
        snackbarEventQueue: DialogEvents
    ) : this(cancelRideAction, snackbarEventQueue, a0_2.d())

    /**
     * Set by register and null until then, so onCancel does nothing before registration.
     */
    private var knot: Knot? = null

    override fun onCancel() {
        knot?.change?.accept(CancelRideClicked)
    }

    override fun register(knot: Knot) {
        this.knot = knot
        knot.registerPrime {
            changes {
                // A cancel click while the created ride is being paid for and booked asks for its cancel.
                reduce<CancelRideClicked> {
                    // Any state other than PaymentSelectionLoaded gives null here, which fails the
                    // check below, so the state is kept unchanged.
                    val step = (this as? RideState.PaymentSelectionLoaded)?.step
                    if (step is BookingStep.Loaded.PaymentStep.Active) {
                        // The request holds the ride id, the product id and the stage's ride
                        // version, and the action below reads the id and the version.
                        keepWith(this, CancelRideRequest(step.ride.id, step.product.id, step.stage.rideVersion))
                    } else {
                        keep(this)
                    }
                }
                // StationAction is the change emitted after a successful cancel call.
                reduce<StationAction> {
                    when (this) {
                        is RideState.OtherChangeEvent -> keepWith(this, CancelRideEvent)
                        is RideState.PaymentSelectionLoaded -> {
                            // Uses the step that findStep locates from the current step, and falls
                            // back to defaultStep when it returns null.
                            val step = step.findStep()
                                ?: defaultStep(step)
                            keep(
                                copy(
                                    step = step
                                )
                            )
                        }
                    }
                }
                reduce<PaymentMethodState> { change ->
                    when (this) {
                        is RideState.OtherChangeEvent -> keep(this)
                        is RideState.PaymentSelectionLoaded -> {
                            // A failed cancel's error message goes to the snackbar queue before
                            // the step is rebuilt, and a null error sends nothing.
                            change.error?.let { snackbarEventQueue.accept(it) }
                            // A PaymentStep is rebuilt from its own stage and payment selection,
                            // and a Confirmation.Ready step from its ride and request. Any other
                            // step leaves the state as it is.
                            when (val step = step) {
                                is BookingStep.Loaded.PaymentStep -> keep(
                                    copy(
                                        step = applyStep(step, step.stage, step.paymentSelection)
                                    )
                                )
                                is BookingStep.Confirmation.Ready -> keep(
                                    copy(
                                        step = applyStep(step, step.ride, step.request)
                                    )
                                )
                                else -> keep(this)
                            }
                        }
                    }
                }
            }
            actions {
                flowPerform<CancelRideRequest> {
                    map { request ->
                        // Waits one second on the injected dispatcher before sending the cancel request.
                        CoroutineScope(dispatcher)
                            .async {
                                delay(1000.milliseconds)
                            }.await()
                        // Failure becomes PaymentMethodState with the error message and Success
                        // becomes StationAction, and both feed back into the reducers above.
                        when (val value = cancelRideAction.load(request.rideId, request.rideVersion) as CancelResult) {
                            is Result2.Failure -> PaymentMethodState(value.value.errorMessage)
                            is Result2.Success -> StationAction
                        }
                    }
                }
            }
        }
    }
}
