package rides

import app.ride.RideStatus.ActiveRideStatus
import app.ride.RideStatus.CancelledStatus

/**
 * The statuses of app.ride.RideStatus under the names the product texts group them by: active
 * (ongoing, late, dropped off) and cancelled. The values are the same objects; the dropped-off
 * types are implemented by app.ride's.
 */
object RideStatus {
    object Active {
        val DriverAcceptedLate = ActiveRideStatus.DriverAcceptedLate

        object Ongoing {
            val DriverAcceptedAtPickup = ActiveRideStatus.PickedUpOrAccepted.DriverAcceptedAtPickup
            val DriverAcceptedNotAtPickup = ActiveRideStatus.PickedUpOrAccepted.DriverAcceptedNotAtPickup
            val PickedUpNotAtDropoff = ActiveRideStatus.PickedUpOrAccepted.PickedUpNotAtDropoff
            val PickedUpAtDropoff = ActiveRideStatus.PickedUpOrAccepted.PickedUpAtDropoff
        }

        interface DroppedOffStatus {
            interface DroppedOffWithoutLocation : DroppedOffStatus {
                val hasLocation: Boolean
            }
        }
    }

    object Cancelled {
        val DriverCancelled = CancelledStatus.DriverCancelled
        val PassengerCancelled = CancelledStatus.PassengerCancelled
    }
}
