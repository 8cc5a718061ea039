package app.ride

import com.dormeria.lib.api.models.ApiRideResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxMaybe
import passenger.api.ApiResult
import passenger.api.IokiService
import java.util.concurrent.TimeUnit

/** The ride as it changes. */
interface RideDataSource {
    fun observeRide(rideId: String): Observable<ApiRideResponse>
}

/**
 * Asks the server for the ride every [periodSeconds] and passes each new version on; a failed
 * request is skipped and the next one tried.
 */
class ApiRideDataSource(
    private val service: IokiService,
    private val periodSeconds: Long = 5,
    private val scheduler: Scheduler = Schedulers.io(),
) : RideDataSource {

    override fun observeRide(rideId: String): Observable<ApiRideResponse> =
        Observable.interval(0, periodSeconds, TimeUnit.SECONDS, scheduler)
            .concatMapMaybe {
                rxMaybe(Dispatchers.IO) { (service.getRide(rideId) as? ApiResult.Success)?.value }
            }
            .distinctUntilChanged { old, new -> old.version == new.version }
}
