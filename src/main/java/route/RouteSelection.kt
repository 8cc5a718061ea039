package route

/** A route the map is asked to show, by its id. */
data class RouteSelection(val routeId: String)
