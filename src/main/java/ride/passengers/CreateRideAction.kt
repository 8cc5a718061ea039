package ride.passengers

import app.passenger.StateMapper
import drawer.DrawerViewState
import map.MapModule

/** The passengers that [buildBookingState] takes, as the rest of the app holds them. */
typealias Passenger = passenger.Passenger

/** A new ride's passenger options, built by [buildBookingState] from the parts it hands in. */
class CreateRideAction internal constructor(
    private val drawerViewState: DrawerViewState,
    private val bookingStateProvider: BookingStateProvider,
) {
    /** A new passenger options store over the provider's constraints and passengers. */
    fun build(): StateMapper = bookingStateProvider.create(
        drawerViewState.shouldShowReferralPromptAction(),
        drawerViewState.setReferralPromptShownAction()
    )
}

/** Collects what a [CreateRideAction] is made of; each part must be set before [Builder.build]. */
object CreditCardChange {
    fun builder() = Builder()

    class Builder internal constructor() {
        private var drawerViewState: DrawerViewState? = null
        private var mapModule: MapModule? = null
        private var bookingStateProvider: BookingStateProvider? = null

        fun drawerViewState(value: DrawerViewState) = apply { drawerViewState = value }

        fun mapModule(value: MapModule) = apply { mapModule = value }

        fun bookingStateProvider(value: BookingStateProvider) = apply { bookingStateProvider = value }

        fun build(): CreateRideAction {
            checkNotNull(mapModule) { "mapModule must be set" }
            return CreateRideAction(
                checkNotNull(drawerViewState) { "drawerViewState must be set" },
                checkNotNull(bookingStateProvider) { "bookingStateProvider must be set" }
            )
        }
    }
}
