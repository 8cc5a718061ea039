/*
 * Builds a CreateRideAction whose BookingStateProvider carries the given constraints and initial
 * passengers.
 */
package ride.passengers

import booking.BookingConstraints
import drawer.DrawerViewState
import map.MapModule

fun buildBookingState(bookingConstraints: BookingConstraints, initialPassengers: List<Passenger>): CreateRideAction {
    // Drawer and map dependencies come from their static get() accessors rather than from
    // parameters.
    return CreditCardChange
            .builder()
            .drawerViewState(DrawerViewState.get())
            .mapModule(MapModule.get())
            .bookingStateProvider(BookingStateProvider(bookingConstraints, initialPassengers))
            .build()
}
