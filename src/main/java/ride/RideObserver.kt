package ride

import com.dormeria.lib.api.models.ApiRideResponse
import io.reactivex.Observable

/** The ride with [rideId], each time it changes. */
fun interface RideObserver {
    fun observe(rideId: String): Observable<ApiRideResponse>
}
