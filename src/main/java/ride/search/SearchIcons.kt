package ride.search

/**
 * Icons of the search screen.
 */
object SearchIcons {
    const val addFavorite = R.drawable.ic_search_add_favorite
    const val favorite = R.drawable.ic_search_favorite
    const val station = R.drawable.ic_search_station
}
