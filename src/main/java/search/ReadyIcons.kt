package search

/**
 * Icons of the location search results.
 */
object ReadyIcons {
    const val favoritePlace = R.drawable.ic_ready_favorite_place
    const val fixedStation = R.drawable.ic_ready_fixed_station
    const val pointOfInterest = R.drawable.ic_ready_point_of_interest
}
