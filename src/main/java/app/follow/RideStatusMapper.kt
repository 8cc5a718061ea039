/*
 * Derives a ride's display status from its server state, cancellation reason, vehicle-arrival
 * flags, dropoff location and pickup timing. toRideStatus runs small predicates in a fixed order
 * and the first match wins. Specific cancellation reasons must therefore come before the catch-all
 * cancelled check, and the late-arrival check before the plain accepted checks. A ride matching
 * none of them throws, with its key fields in the message.
 */
package app.follow

import apimodel.CancellationReason
import apimodel.RideState
import clock.ClockTolerance
import app.ride.RideStatus

/**
 * Function to map from a [RideWithTime] to a service ride status
 */

internal fun RideWithTime.toRideStatus(): RideStatus {
    return when {
        isPassengerCancelReason() -> RideStatus.CancelledStatus.PassengerCancelled
        isPassengerDidNotAcceptInTime() -> RideStatus.CancelledStatus.PassengerDidNotAccept
        isDriverCancelled() -> RideStatus.CancelledStatus.DriverCancelled
        isDriverRejected() -> RideStatus.CancelledStatus.DriverRejected
        isDriverDidNotAcceptInTime() -> RideStatus.CancelledStatus.DriverDidNotAccept
        isRideRequestOutdated() -> RideStatus.CancelledStatus.RideRequestOutdated
        isNoVehicleAvailable() -> RideStatus.CancelledStatus.NoVehicleAvailable
        isNoStationsFound() -> RideStatus.CancelledStatus.NoStationsFound
        isApplyFailed() -> RideStatus.CancelledStatus.ApplyFailed
        isTransactionalSaveFailed() -> RideStatus.CancelledStatus.TransactionalSaveFailed
        isNoTaskListFound() -> RideStatus.CancelledStatus.NoTaskListFound
        // Catch-all for cancelled rides whose reason matched no branch above, including a null
        // reason.
        isCancelled() -> RideStatus.CancelledStatus.GenericCancelled
        // Checked before the accepted branches, so a prebooked ride with a driver and a pickup
        // time beyond the tolerance is reported late even when the vehicle has reached pickup.
        isDriverAcceptedWithLateArrival() -> RideStatus.ActiveRideStatus.DriverAcceptedLate
        isDriverAcceptedNotAtPickup() -> RideStatus.ActiveRideStatus.PickedUpOrAccepted.DriverAcceptedNotAtPickup
        isVehicleAtPickup() -> RideStatus.ActiveRideStatus.PickedUpOrAccepted.DriverAcceptedAtPickup
        isPickedUpNotAtDropoff() -> RideStatus.ActiveRideStatus.PickedUpOrAccepted.PickedUpNotAtDropoff
        isVehicleAtDropoff() -> RideStatus.ActiveRideStatus.PickedUpOrAccepted.PickedUpAtDropoff
        // Dropped-off rides split only on whether a dropoff location exists, and both carry the
        // ride's rateable and tippable flags; any state other than cancelled, accepted, picked up
        // or dropped off reaches the error and throws IllegalStateException.
        isDroppedOffWithoutLocation() -> RideStatus.ActiveRideStatus.DroppedOffStatus.DroppedOffWithoutLocation(
            ride.rateable,
            ride.tippable
        )
        isDroppedOffWithLocation() -> RideStatus.ActiveRideStatus.DroppedOffStatus.DroppedOffWithLocation(
            ride.rateable,
            ride.tippable
        )
        else -> error(
            """RideStatus.Unknown:
                | state: ${ride.state},
                | vehicleReachedPickup: ${ride.vehicleReachedPickup},
                | vehicleReachedDropoff: ${ride.vehicleReachedDropoff},
                | pickupTime: ${ride.pickup?.time},
                | originTime: ${ride.origin.time},
                | cancellationType: ${ride.cancellationReason}
        """.trimMargin()
        )
    }
}

/**
 * Six reasons that all map to PassengerCancelled, checked before every other cancellation reason.
 */
private val passengerCancelReasons: List<CancellationReason> =
    listOf(
        CancellationReason.PASSENGER_CANCELLED,
        CancellationReason.PASSENGER_CANCELLED_BOOKED_RIDE,
        CancellationReason.PASSENGER_CANCELLED_OFFERED_RIDE,
        CancellationReason.PASSENGER_CANCELLED_SEARCHING_RIDE,
        CancellationReason.PASSENGER_CANCELLED_AFTER_PICKUP,
        CancellationReason.PASSENGER_CANCELLED_WAITING_FOR_DRIVER
    )

/**
 * The arrival flags split each of the accepted and picked-up states into exactly two cases, so
 * these predicates and their negated twins below cover both states fully.
 */
private fun RideWithTime.isVehicleAtDropoff(): Boolean =
    ride.state == RideState.PICKED_UP &&
        ride.vehicleReachedDropoff

private fun RideWithTime.isVehicleAtPickup(): Boolean =
    ride.state == RideState.DRIVER_ACCEPTED &&
        ride.vehicleReachedPickup

private fun RideWithTime.isCancelled(): Boolean =
    ride.state == RideState.CANCELLED

/**
 * Each specific cancellation predicate pairs the cancelled state with one reason; a reason with no
 * predicate here ends in GenericCancelled.
 */
private fun RideWithTime.isApplyFailed(): Boolean =
    (ride.state == RideState.CANCELLED) &&
        (ride.cancellationReason == CancellationReason.APPLY_FAILED)

private fun RideWithTime.isDriverCancelled(): Boolean =
    (ride.state == RideState.CANCELLED) &&
        (ride.cancellationReason == CancellationReason.DRIVER_CANCELLED)

private fun RideWithTime.isPassengerCancelReason(): Boolean =
    (ride.state == RideState.CANCELLED) &&
        (ride.cancellationReason in passengerCancelReasons)

private fun RideWithTime.isDriverDidNotAcceptInTime(): Boolean =
    (ride.state == RideState.CANCELLED) &&
        (ride.cancellationReason == CancellationReason.DRIVER_DID_NOT_ACCEPT_IN_TIME)

private fun RideWithTime.isNoStationsFound(): Boolean =
    (ride.state == RideState.CANCELLED) &&
        (ride.cancellationReason == CancellationReason.NO_STATIONS_FOUND)

private fun RideWithTime.isNoTaskListFound(): Boolean =
    (ride.state == RideState.CANCELLED) &&
        (ride.cancellationReason == CancellationReason.NO_TASK_LIST_FOUND)

private fun RideWithTime.isNoVehicleAvailable(): Boolean =
    (ride.state == RideState.CANCELLED) &&
        (ride.cancellationReason == CancellationReason.NO_VEHICLE_AVAILABLE)

private fun RideWithTime.isPassengerDidNotAcceptInTime(): Boolean =
    (ride.state == RideState.CANCELLED) &&
        (ride.cancellationReason == CancellationReason.PASSENGER_DID_NOT_ACCEPT_IN_TIME)

private fun RideWithTime.isDriverRejected(): Boolean =
    (ride.state == RideState.CANCELLED) &&
        (ride.cancellationReason == CancellationReason.DRIVER_REJECTED)

private fun RideWithTime.isRideRequestOutdated(): Boolean =
    (ride.state == RideState.CANCELLED) &&
        (ride.cancellationReason == CancellationReason.RIDE_REQUEST_OUTDATED)

private fun RideWithTime.isTransactionalSaveFailed(): Boolean =
    (ride.state == RideState.CANCELLED) &&
        (ride.cancellationReason == CancellationReason.TRANSACTIONAL_SAVE_FAILED)

private fun RideWithTime.isDroppedOffWithLocation(): Boolean =
    (ride.state == RideState.DROPPED_OFF) &&
        (ride.dropoffLocation != null)

private fun RideWithTime.isDroppedOffWithoutLocation(): Boolean =
    (ride.state == RideState.DROPPED_OFF) &&
        (ride.dropoffLocation == null)

private fun RideWithTime.isPickedUpNotAtDropoff(): Boolean =
    (ride.state == RideState.PICKED_UP) &&
        !ride.vehicleReachedDropoff

private fun RideWithTime.isDriverAcceptedNotAtPickup(): Boolean =
    (ride.state == RideState.DRIVER_ACCEPTED) &&
        !ride.vehicleReachedPickup

/**
 * Late means an accepted prebooked ride with an assigned driver whose pickup time falls outside
 * the window; a ride without a driver never counts as late.
 */
private fun RideWithTime.isDriverAcceptedWithLateArrival(): Boolean =
    (ride.state == RideState.DRIVER_ACCEPTED) &&
        (ride.prebooked) &&
        (ride.driver != null) &&
        !isWithinPickupWindow()

// The pickup location's time (the origin's when there is no pickup) must not lie after now plus the clock tolerance
private fun RideWithTime.isWithinPickupWindow(): Boolean {
    // Now is pushed forward by the tolerance, so with a two-minute tolerance at 10:00 the cutoff
    // is 10:02.
    val theoreticalPickupTime = now.plus(ClockTolerance.duration())
    // Falls back to the origin's time only when there is no pickup at all, not when a pickup
    // exists with a null time.
    val pickupTime = (ride.pickup ?: ride.origin)
        .time

    // A null time counts as outside the window; with the 10:02 cutoff, a 10:02 pickup is inside
    // and a 10:05 pickup is outside, making the ride late.
    return pickupTime != null &&
        !pickupTime.isAfter(theoreticalPickupTime)
}
