package event

/** A tap in the ready lists of the location search. */
sealed class SearchEvent {
    data class LastRideClicked(val id: String) : SearchEvent()
    data class FavoritePlaceClicked(val id: String) : SearchEvent()
    data class FixedStationClicked(val id: String) : SearchEvent()
    data class PointOfInterestClicked(val id: String) : SearchEvent()
}
