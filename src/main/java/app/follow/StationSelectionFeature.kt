/*
 * Turns station-related clicks into navigation to a station details page, for a marker on the
 * offered route, the pickup stop, or the dropoff stop. Each reducer acts only on
 * RideUpdate.LoadedState and returns any other state unchanged with a null action. For a loaded
 * state it picks the matching route stop. If that stop has a base station, it wraps a
 * NavigateToStationDetailsSignal in a PageHolder. The result goes to reduceLoaded either way, so
 * the page may be null.
 */
package app.follow

import FlowDsl.Knot
import FlowDsl.ReduceResult
import app.flow.Feature
import mappins.MapPinType
import app.ride.PageHolder
import app.ride.RideUpdate
import stations.StationConverter

class StationSelectionFeature : Feature<Knot> {
    sealed class StationSelectionEvent {
        data object PickupStationClicked : StationSelectionEvent()
        data object DropOffStationClicked : StationSelectionEvent()
        /**
         * stationId is compared against the departure and arrival stop of every hop in the offered
         * solution.
         */
        data class StationClicked(val stationId: String) : StationSelectionEvent()
    }

    override fun install(knot: Knot) {
        knot.registerPrime {
            changes {
                // Handle user clicking on a station marker
                reduce<StationSelectionEvent.StationClicked> { change ->
                    if (this !is RideUpdate.LoadedState) return@reduce ReduceResult.WithAction(this, null)

                    // Find the station that was clicked
                    val offeredSolution = this.route().offeredSolution()
                    // Stops are searched in hop order, each departure before its arrival. A
                    // station shared by one hop's arrival and the next hop's departure resolves to
                    // the earlier hop's arrival. A missing offered solution or no match gives
                    // null.
                    val clickedHop = offeredSolution?.hops()
                        ?.flatMap { listOf(it.departure(), it.arrival()) }
                        ?.find { it.stationId() == change.stationId }

                    // Navigate to station details if found
                    val navigateSignal = clickedHop?.station()?.let { baseStation ->
                        PageHolder(
                            NavigateToStationDetailsSignal(
                                station = StationConverter.toStation(baseStation),
                                mapPinType = MapPinType.STATION,
                                address = clickedHop.address(),
                                canOpenDirection = true,
                            ),
                        )
                    }
                    // reduceLoaded gets a null page when no hop matched or the matched stop has no
                    // base station.
                    reduceLoaded(prevState = this, page = navigateSignal)
                }

                // Handle user clicking on pickup station
                reduce<StationSelectionEvent.PickupStationClicked> { _ ->
                    if (this !is RideUpdate.LoadedState) return@reduce ReduceResult.WithAction(this, null)

                    // Try to get the pickup station
                    val pickupStation = if (RouteStopFlows.isPickupUnset(this.route())) {
                        // When RouteStopFlows reports no pickup set, the route origin serves as
                        // the pickup stop.
                        this.route().origin()
                    } else {
                        // This throws IllegalStateException if pickup is reported as set but
                        // pickup() returns null.
                        checkNotNull(this.route().pickup())
                    }

                    // A stop without a base station produces no page.
                    val navigateSignal = pickupStation.station()?.let { baseStation ->
                        PageHolder(
                            NavigateToStationDetailsSignal(
                                station = StationConverter.toStation(baseStation),
                                mapPinType = MapPinType.STATION,
                                address = pickupStation.address(),
                                canOpenDirection = true,
                            ),
                        )
                    }

                    reduceLoaded(prevState = this, page = navigateSignal)
                }

                // Handle user clicking on dropoff station
                reduce<StationSelectionEvent.DropOffStationClicked> { _ ->
                    if (this !is RideUpdate.LoadedState) return@reduce ReduceResult.WithAction(this, null)

                    // Try to get the dropoff station
                    val dropoffStation = if (RouteStopFlows.isDropoffUnset(this.route())) {
                        // When no dropoff is set, the route destination serves as the dropoff
                        // stop.
                        this.route().destination()
                    } else {
                        // This throws if dropoff is reported as set but dropoff() is null.
                        checkNotNull(this.route().dropoff())
                    }

                    val navigateSignal = dropoffStation.station()?.let { baseStation ->
                        PageHolder(
                            NavigateToStationDetailsSignal(
                                station = StationConverter.toStation(baseStation),
                                mapPinType = MapPinType.STATION,
                                address = dropoffStation.address(),
                                canOpenDirection = true,
                            ),
                        )
                    }

                    reduceLoaded(prevState = this, page = navigateSignal)
                }
            }
        }
    }
}
