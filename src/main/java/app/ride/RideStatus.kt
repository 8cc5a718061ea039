/*
 * Classifies a ride as the passenger sees it. It is either cancelled, with one object per cause,
 * or active: accepted late, in the five accept/pick-up phases, or dropped off. Only the
 * dropped-off states carry data: whether the ride can be rated and tipped. Being sealed, a when
 * over these types must cover every branch.
 */
package app.ride

/** Where a ride stands, as the passenger sees it. */
sealed interface RideStatus {

    sealed interface CancelledStatus : RideStatus {
        data object PassengerCancelled : CancelledStatus
        data object PassengerDidNotAccept : CancelledStatus
        data object DriverCancelled : CancelledStatus
        data object DriverRejected : CancelledStatus
        data object DriverDidNotAccept : CancelledStatus
        data object RideRequestOutdated : CancelledStatus
        data object NoVehicleAvailable : CancelledStatus
        data object NoStationsFound : CancelledStatus
        data object ApplyFailed : CancelledStatus
        data object TransactionalSaveFailed : CancelledStatus
        data object NoTaskListFound : CancelledStatus
        data object GenericCancelled : CancelledStatus
    }

    sealed interface ActiveRideStatus : RideStatus {
        data object DriverAcceptedLate : ActiveRideStatus

        /**
         * The active states between acceptance and drop-off, split by whether the vehicle is at
         * the pickup or at the dropoff.
         */
        sealed interface PickedUpOrAccepted : ActiveRideStatus {
            /** Accepted and on the way, before the vehicle is near the pickup. */
            data object DriverEnRoute : PickedUpOrAccepted
            data object DriverAcceptedNotAtPickup : PickedUpOrAccepted
            data object DriverAcceptedAtPickup : PickedUpOrAccepted
            data object PickedUpNotAtDropoff : PickedUpOrAccepted
            data object PickedUpAtDropoff : PickedUpOrAccepted
        }

        /**
         * These also implement the rides module's dropped-off type, so they can be passed where
         * that type is expected. Neither case overrides isDroppedOff, so it reads true for both.
         */
        sealed interface DroppedOffStatus : ActiveRideStatus, rides.RideStatus.Active.DroppedOffStatus {
            val rateable: Boolean
            val tippable: Boolean
            val isDroppedOff: Boolean get() = true

            /**
             * Only this case also implements the rides module's without-location type and answers
             * hasLocation.
             */
            data class DroppedOffWithoutLocation(override val rateable: Boolean, override val tippable: Boolean) :
                DroppedOffStatus, rides.RideStatus.Active.DroppedOffStatus.DroppedOffWithoutLocation {
                /** Dropped off where the ride had no dropoff location. */
                override val hasLocation: Boolean get() = false
            }
            /**
             * As data classes, two dropped-off statuses with the same rateable and tippable flags
             * are equal.
             */
            data class DroppedOffWithLocation(override val rateable: Boolean, override val tippable: Boolean) : DroppedOffStatus
        }
    }
}
