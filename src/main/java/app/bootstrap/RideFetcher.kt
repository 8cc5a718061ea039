/*
 * Fetches a ride on the IO dispatcher and emits its version as an RxJava 3 Single; every
 * non-success branch of handle throws, so the Single errors.
 */
package app.bootstrap

import app.log.LogLevel
import app.log.Logger
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle
import passenger.api.IokiService
import passenger.api.handle
import app.log.logError

fun fetchRide(
    service: IokiService,
    rideId: String
): Single<Int> = fetchRideFlow(service, rideId)

private fun fetchRideFlow(
    service: IokiService,
    rideId: String
): Single<Int> = rxSingle(Dispatchers.IO) {
    service.getRide(rideId).handle(
        { it.version },
        {
            logError(it) { "error when loading rideId: $rideId" }
            // A plain Exception is thrown here, so subscribers get no detail; it reaches only the
            // log.
            throw Exception()
        },
        {
            if (Logger.isLoggable(LogLevel.WARN)) {
                Logger.warn(this, "Connectivity error. Failed to fetch ride", it.cause())
            }
            // Rethrows the logged cause itself.
            throw it.cause()
        },
        {
            if (Logger.isLoggable(LogLevel.ERROR)) {
                Logger.error(this, "Failed to fetch ride", it.cause())
            }
            throw it.cause()
        }
    )
}
