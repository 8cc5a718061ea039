package app.ride

import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.ApiProvider
import com.dormeria.lib.api.models.ApiRideResponse
import com.dormeria.lib.api.models.ApiVehiclePosition
import com.google.android.gms.maps.model.LatLng

/** Whether the ride screen follows a ride under way or shows one from the past. */
enum class RideMode { Active, Historical }

/** What the ride screen was opened with. */
data class RideExtra(val fromBookingList: Boolean = false)

/** The ride as the screen knows it: the ride, its product and provider, the vehicle's and the user's last position. */
data class RideDetails(
    val ride: ApiRideResponse? = null,
    val product: ApiProduct? = null,
    val provider: ApiProvider? = null,
    val vehiclePosition: ApiVehiclePosition? = null,
    val userPosition: LatLng? = null,
)

fun RideDetails.withVehiclePosition(position: ApiVehiclePosition): RideDetails = copy(vehiclePosition = position)

/** The state of the ride screen: nothing loaded yet, or the ride with its status. */
sealed interface RideUpdate {
    val rideDetails: RideDetails
    val extra: RideExtra
    val meta: RideMode

    data class ScreenEmpty(
        override val meta: RideMode,
        override val rideDetails: RideDetails = RideDetails(),
        override val extra: RideExtra = RideExtra(),
    ) : RideUpdate

    data class LoadedState(
        override val rideStatus: RideStatus,
        override val rideDetails: RideDetails,
        override val extra: RideExtra,
        override val meta: RideMode,
        val isFollowing: Boolean = true,
        val bookingTimeFormatted: Boolean = false,
        val vouchersRefreshed: Boolean = false,
        val isDismissed: Boolean = false,
    ) : RideUpdate, rides.RideUpdate.LoadedState {
        val rideMode: RideMode get() = meta

        /** The status, held so that a check of its type narrows it. */
        val status: RideStatus = rideStatus

        /** Where the ride was opened from: live, or as a past ride. */
        val source: RideSource get() = meta
    }
}

/** Whether the screen tracks the ride live or shows it as past: the ride mode under the follow features' name. */
typealias TrackingState = RideMode

/** Whether the ride screen follows the ride live or shows it as past, under the ticketing feature's name. */
typealias RideSource = RideMode
