package app.cache

import app.ride.RideDataSource

/** What the home map's component takes from the rides cache: the booked ride's updates. */
interface CacheModule {
    fun rideDataSource(): RideDataSource
}
