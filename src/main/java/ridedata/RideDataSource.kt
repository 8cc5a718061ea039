package ridedata

import com.dormeria.lib.api.models.ApiRideResponse
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.rx3.rxObservable
import passenger.api.ApiResult
import passenger.api.IokiService

/** A ride as the server gives it, for the screens that follow it. */
fun interface RideDataSource {
    fun stateFlow(rideId: String): Observable<ApiRideResponse>
}

/** The ride as the passenger API gives it when asked; nothing when it can't be had. */
class ApiRideDataSource(private val iokiService: IokiService) : RideDataSource {
    override fun stateFlow(rideId: String): Observable<ApiRideResponse> =
        rxObservable { (iokiService.getRide(rideId) as? ApiResult.Success)?.let { send(it.value) } }
}
