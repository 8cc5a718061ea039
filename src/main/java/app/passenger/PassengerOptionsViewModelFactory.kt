/*
 * Builds the passenger screen's StateMapper and chooses the state builder by passenger type. A
 * ride-bound type uses its ride id and the constraints, while a new-ride type uses the constraints
 * and the initial passengers.
 */
package app.passenger

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.elrevo.RideStateFactory
import passenger.Passenger
import booking.BookingConstraints
import com.dormeria.lib.passenger.options.RideType as PassengerType
import ride.passengers.NewRideStateFactory

internal class PassengerOptionsViewModelFactory(
    private val type: PassengerType,
    private val constraints: BookingConstraints,
    private val initialPassengers: List<Passenger>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(StateMapper::class.java)) {
            modelClass.cast(
                when (type) {
                    is PassengerType.RideBoundType -> RideStateFactory
                        .create(type.rideId, constraints).build()
                    is PassengerType.NewRideType -> NewRideStateFactory
                        .create(constraints, initialPassengers).build()
                }
            )!!
        } else {
            // Any requested class that is not assignable from StateMapper is refused with an
            // exception.
            throw IllegalStateException("Unknown ViewModel class $modelClass")
        }
    }
}
