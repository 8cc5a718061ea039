package app.bootstrap

import io.reactivex.rxjava3.core.Single

/** The ride's current version, which a booking must name. */
object RideFetcher {
    fun fetchRide(service: passenger.api.IokiService, rideId: String): Single<Int> = app.bootstrap.fetchRide(service, rideId)
}
