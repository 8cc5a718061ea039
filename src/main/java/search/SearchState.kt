/*
 * Ready carries the section order and one list per section kind, each defaulting to empty. Editing
 * carries only which kind of query is being typed.
 */
package search

/**
 * What the location search shows: the ready lists before typing, or the field being edited.
 */
sealed class SearchState {
    data class Ready(
        val sections: List<Section>,
        val lastRides: List<Item.LastRide> = emptyList(),
        val favorites: List<Item.FavoritePlace> = emptyList(),
        val fixedStations: List<Item.FixedStation> = emptyList(),
        val pointsOfInterest: List<Item.ProductPointOfInterest> = emptyList(),
        val errorText: String? = null,
        val nowMessage: String? = null,
    ) : SearchState() {
        /**
         * The sections fix the order of the ready lists. isVisible lets a section stay in the list
         * yet be hidden; it defaults to shown.
         */
        sealed class Section {
            abstract val isVisible: Boolean

            data class LastRides(override val isVisible: Boolean = true) : Section()
            data class Favorites(override val isVisible: Boolean = true) : Section()
            data class FixedStations(override val isVisible: Boolean = true) : Section()
            data class PointsOfInterest(override val isVisible: Boolean = true) : Section()
        }

        /**
         * All four item kinds share id, title and subtitle; the id is what a tap event hands back
         * to find the item again.
         */
        sealed class Item {
            abstract val id: String
            abstract val title: String
            abstract val subtitle: String

            data class LastRide(override val id: String, override val title: String, override val subtitle: String) : Item()
            data class FavoritePlace(override val id: String, override val title: String, override val subtitle: String) : Item()
            data class FixedStation(override val id: String, override val title: String, override val subtitle: String) : Item()
            data class ProductPointOfInterest(override val id: String, override val title: String, override val subtitle: String) : Item()
        }
    }

    data class Editing(val type: Type) : SearchState() {
        /**
         * Comes in with each QueryChanged action from the search field.
         */
        enum class Type { General, Home, Work }
    }
}
