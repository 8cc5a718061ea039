package app.follow

import app.knot.ReduceResult
import app.ride.PageHolder
import app.ride.RideDetails
import app.ride.RideUpdate
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiOfferedSolution
import com.dormeria.lib.api.models.ApiStationResponse

/** The route of a loaded ride: its ends, its stops and the solution it was booked with. */
internal fun RideUpdate.LoadedState.route(): RideRoute = RideRoute(details)

internal class RideRoute(val details: RideDetails) {
    /** The solution the ride was booked with, or the one it is offered with until then. */
    private val solution: ApiOfferedSolution? get() = details.ride?.let { it.bookedSolution ?: it.offeredSolutions.firstOrNull() }

    fun offeredSolution(): ApiOfferedSolution? = solution

    fun origin(): RouteStop = stop(details.originLocation)

    fun destination(): RouteStop = stop(details.destinationLocation)

    fun pickup(): RouteStop? = details.pickupLocation?.let(::stop)

    fun dropoff(): RouteStop? = details.dropoffLocation?.let(::stop)

    /** A location of the ride, with the station the booked solution names for it. */
    private fun stop(location: ApiLocation): RouteStop {
        val station = location.stationId?.let { id ->
            solution?.hops()?.flatMap { listOf(it.departure(), it.arrival()) }?.firstOrNull { it.stationId() == id }?.station()
        }
        return RouteStop(location.stationId, station, location.name)
    }
}

/** A stop of the ride's route: the station it is at (its id and, where known, the station) and its name. */
internal class RouteStop(
    private val stationId: String?,
    private val station: ApiStationResponse?,
    private val address: String?,
) {
    fun stationId(): String? = stationId

    fun station(): ApiStationResponse? = station

    fun address(): String? = address
}

internal fun ApiOfferedSolution.hops(): List<ApiOfferedSolution.Hop> = hops

internal fun ApiOfferedSolution.Hop.departure(): RouteStop = origin.routeStop()

internal fun ApiOfferedSolution.Hop.arrival(): RouteStop = destination.routeStop()

private fun com.dormeria.lib.api.models.ApiLocation.routeStop() = RouteStop(station?.id ?: id, station, locationName ?: station?.locationName)

internal object RouteStopFlows {
    fun isPickupUnset(route: RideRoute): Boolean = route.details.isPickupUnset()

    fun isDropoffUnset(route: RideRoute): Boolean = route.details.isDropoffUnset()
}

/** The loaded ride stays as it is; [page], where there is one, is signalled to the screen. */
internal fun reduceLoaded(prevState: RideUpdate.LoadedState, page: PageHolder?): ReduceResult =
    ReduceResult.KnotUnchanged(prevState, page)

/** The station selection's events under the names the screen's dispatches use. */
object DriverSelectionFeature {
    object SelectionEvent {
        val PickupStationClicked = StationSelectionFeature.StationSelectionEvent.PickupStationClicked
        val DropOffStationClicked = StationSelectionFeature.StationSelectionEvent.DropOffStationClicked

        @Suppress("FunctionName")
        fun StationClicked(stationId: String) = StationSelectionFeature.StationSelectionEvent.StationClicked(stationId)
    }
}
