package rideinfo

/** The ride's status, as the ride's display reads it. */
typealias RideStatus = app.ride.RideStatus

/** The product's ride limit, as the ride's display reads it. */
typealias RideConfig = rides.RideConfig
