/*
 * Holds the resource ids of the four section titles of the search's ready lists.
 */
package search

/**
 * Section titles of the location search.
 */
object ReadyStrings {
    const val favoritesHeader = R.string.favorites_header
    const val fixedStationsHeader = R.string.fixed_stations_header
    const val lastRidesHeader = R.string.last_rides_header
    const val pointsOfInterestHeader = R.string.points_of_interest_header
}
