package ride.search

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dormeria.feature.ride.creation.search.repositories.AddressFavorite
import components.PlaceItem

/** The search results for the typed query: matching places and stations. */
data class SearchState(
    val mode: Mode,
    val places: List<SearchPlace>,
    val stations: List<SearchStation>,
) {
    enum class Mode { General, Home, Work }
}

data class SearchPlace(val id: String, val title: String, val subtitle: String, val isFavorite: Boolean)

data class SearchStation(val id: String, val title: String, val subtitle: String)

/** What the results list reports. */
sealed class SearchEvent {
    data class PlaceFavoriteClick(val place: SearchPlace, val mode: SearchState.Mode) : SearchEvent()
    data class EditFavorite(val placeId: String) : SearchEvent()
    data object AddFavorite : SearchEvent()
    data class StationClick(val stationId: String, val mode: SearchState.Mode) : SearchEvent()
    data class SaveFavorite(val favorite: AddressFavorite) : SearchEvent()
    data object DismissFavoriteDialog : SearchEvent()
}

/** Icons of the results list beside [SearchIcons]. */
object DefaultMode {
    const val placeIcon = R.drawable.ic_place
}

/** A result row: the search lists' place row. */
@Composable
fun SearchItem(
    title: String,
    subtitle: String,
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    trailing: @Composable () -> Unit = {},
) = PlaceItem(title, subtitle, icon, modifier, trailing)
