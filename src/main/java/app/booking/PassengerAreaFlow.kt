/*
 * Turns the ride state into two nullable area streams, exposed as the start and end areas. Each
 * stream picks an area from the current state and booking step. It drops repeats whose inner area
 * is equal. It then maps the result through PassengerAreaMapper, using the service area creator.
 */
package app.booking

import de.halfbit.knot3.CompositeKnot
import actions.ServiceAreaCreatorAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import ride.BookingStep
import ride.RideState
import Bf.b

class PassengerAreaFlow(
    knot: CompositeKnot<RideState>,
    private val serviceAreaCreatorAction: ServiceAreaCreatorAction,
) : TimeActions {

    /**
     * A PaymentSelectionLoaded state gives the product's area during product selection and time
     * steps. It gives the step's own origin or destination area during those steps. Any other
     * step, and OtherChangeEvent, give null.
     */
    private val areaFlow = ug.f_2.b(knot.state)
        .map { state ->
            val area = when (state) {
                is RideState.OtherChangeEvent -> null

                is RideState.PaymentSelectionLoaded -> when (state.step) {
                    is BookingStep.ProductSelection,
                    is BookingStep.Time, is BookingStep.PrebookingTime -> state.product.area
                    is BookingStep.Origin -> (state.step as BookingStep.Origin).originArea
                    is BookingStep.Destination -> (state.step as BookingStep.Destination).destinationArea
                    else -> null
                }

            }
            // Moving from Origin to Destination with the same inner area emits nothing new. Two
            // null states in a row also emit only once.
            area
        }
        // only emit again when the underlying api area changes
        .distinctUntilChangedBy { area -> area?.area }
        .map { area -> area?.let { PassengerAreaMapper.toPassengerArea(it, serviceAreaCreatorAction::create) } }


    /**
     * All five listed steps use the product's additionalArea here, including Origin and
     * Destination.
     */
    private val boundsFlow = ug.f_2.b(knot.state)
        .map { state ->
            val area = when (state) {
                is RideState.OtherChangeEvent -> null

                is RideState.PaymentSelectionLoaded -> when (state.step) {
                    is BookingStep.ProductSelection,
                    is BookingStep.Time, is BookingStep.PrebookingTime,
                    is BookingStep.Origin,
                    is BookingStep.Destination -> state.product.additionalArea
                    else -> null
                }

            }
            area
        }
        // only emit again when the underlying api area changes
        .distinctUntilChangedBy { area -> area?.area }
        .map { area -> area?.let { PassengerAreaMapper.toPassengerArea(it, serviceAreaCreatorAction::create) } }

    /**
     * Callers get the shared derived stream, not a new mapping per call.
     */
    override fun observeStart(): Flow<AreaToShow?> {
        return areaFlow
    }

    override fun observeEnd(): Flow<AreaToShow?> {
        return boundsFlow
    }

}
