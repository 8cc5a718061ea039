/*
 * Builds the passenger options fragment in one of two modes, setting its passenger list and
 * booking constraints in both cases through the fragment's delegated properties.
 */
package app.passenger

import androidx.fragment.app.Fragment
import passenger.Passenger
import booking.BookingConstraints
import com.dormeria.lib.passenger.options.RideType as PassengerType

object PassengerOptionsFactory {
    fun newInstance(passengers: List<Passenger>, constraints: BookingConstraints): Fragment {
        return PassengerOptionsFragment().apply {
            type = PassengerType.NewRideType
            initialPassengers = passengers
            this.constraints = constraints
        }
    }

    fun newInstanceForRide(
        passengers: List<Passenger>,
        constraints: BookingConstraints,
        rideId: String
    ): Fragment {
        return PassengerOptionsFragment().apply {
            // The ride id travels inside the type, so a ride-bound screen needs no separate ride
            // field.
            type = PassengerType.RideBoundType(rideId)
            initialPassengers = passengers
            this.constraints = constraints
        }
    }
}
