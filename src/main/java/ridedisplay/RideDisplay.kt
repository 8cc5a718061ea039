package ridedisplay

import com.dormeria.R
import com.dormeria.lib.api.models.ApiLocation
import ridetimes.RideTimes
import ridetimes.convert
import rides.ServiceType

/** The times of [stop]: a window, one time, or none known. */
fun rideTimesOf(stop: ApiLocation?): RideTimes = stop.convert()

/** The icon of a public transport [service]. */
fun serviceIcon(service: ServiceType): Int = when (service) {
    ServiceType.BUS -> R.drawable.ic_bus
    ServiceType.TRAM -> R.drawable.ic_tram
    ServiceType.SUBWAY -> R.drawable.ic_public_transport
    ServiceType.SUBURBAN_TRAIN -> R.drawable.ic_suburban_train
    ServiceType.REGIONAL_TRAIN -> R.drawable.ic_regional_train
    ServiceType.UNSUPPORTED -> R.drawable.ic_transport_other
}
