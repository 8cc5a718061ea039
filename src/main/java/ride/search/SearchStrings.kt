package ride.search

/**
 * String resources of the search screen.
 */
object SearchStrings {
    const val addFavorite = R.string.search_add_favorite
    const val editFavorite = R.string.search_edit_favorite
}
