package datasource

/** The created ride's updates, as the booking follows them. */
typealias RideDataSource = app.ride.RideDataSource
