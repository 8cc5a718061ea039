package app.markers

/** The ride screen's markers, one of each type. */
enum class MarkerType { ORIGIN, DESTINATION, PICKUP, DROPOFF, MY_LOCATION, DRIVER_VEHICLE, AUTONOMOUS_VEHICLE }

/** A marker's tag: its type, title and the route it belongs to. */
data class MarkerInfo(val type: MarkerType, val title: String?, val routeId: String?)
