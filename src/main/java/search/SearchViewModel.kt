/*
 * State lives in two flows and a few private lists. state switches between Ready and Editing, and
 * results holds the rows of the last query. lastRides and found keep the locations the rows were
 * built from, so a tapped id can be mapped back to a location. Favourites are reread from the
 * repository on every refresh. Picked locations go through a buffered channel, so each one reaches
 * a single collector once.
 */
package search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.placesapi.PlacesRepository
import com.dormeria.feature.ride.creation.search.repositories.FavoritesRepository
import com.dormeria.lib.api.models.ApiLocation
import endpoints.EndpointKind
import filter.RideBookingQuery
import geo.GeoPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import location.SettingValue
import passenger.api.ApiResult
import passenger.api.IokiService
import ride.search.SearchPlace
import searchaction.SearchAction
import ride.search.SearchEvent as ResultEvent
import ride.search.SearchState as Results

/**
 * The location search of one end of the ride ([SearchScreen]). Before typing it lists this end of
 * the user's past rides and the favourite places; a typed query lists the matching places, which
 * can be saved as favourites. The place tapped comes out of [picked].
 */
class SearchViewModel(
    private val lounge: EndpointKind,
    private val service: IokiService,
    private val places: PlacesRepository,
    private val favorites: FavoritesRepository,
) : ViewModel() {

    /**
     * Filled once by init; until then the ready list shows no past rides.
     */
    private var lastRides = emptyList<SettingValue.Location>()
    private var found = emptyList<SettingValue.Location>()
    /**
     * The running place search; a newer query or a return to the ready lists cancels it.
     */
    private var search: Job? = null
    private val pickedLocations = Channel<SettingValue.Location>(Channel.BUFFERED)

    /**
     * Declared after the lists that ready() reads, because initialisers run top to bottom and
     * ready() is called here during construction.
     */
    private val mutableState = MutableStateFlow<SearchState>(ready())
    val state: StateFlow<SearchState> = mutableState

    private val mutableResults = MutableStateFlow(Results(Results.Mode.General, emptyList(), emptyList()))
    val results: StateFlow<Results> = mutableResults

    val picked = pickedLocations.receiveAsFlow()

    init {
        viewModelScope.launch {
            // Asks for page 1 with 10 past rides; on failure lastRides stays empty and no error is
            // shown.
            val rides = service.getRides(RideBookingQuery.PAST.apiFilter, 1, 10)
            if (rides is ApiResult.Success) {
                // Departure takes each ride's origin, any other kind the destination. distinctBy
                // point keeps the first ride at each coordinate, so a repeated place appears once.
                lastRides = rides.value.map { if (lounge == EndpointKind.Departure) it.origin else it.destination }
                    .map { it.toLocation() }.distinctBy { it.point }
                // Only a Ready state is rebuilt; while the user is typing, the new list appears at
                // the next showReady.
                if (mutableState.value is SearchState.Ready) mutableState.value = ready()
            }
        }
    }

    fun onAction(action: SearchAction) {
        when (action) {
            is SearchAction.QueryChanged -> if (action.query.isBlank()) showReady() else {
                mutableState.value = SearchState.Editing(action.type)
                search?.cancel()
                search = viewModelScope.launch {
                    found = places.search(action.query)
                    showResults()
                }
            }
            is SearchAction.QueryCleared -> showReady()
            SearchAction.FieldClicked -> Unit
        }
    }

    /** A tap in the ready lists picks the past ride's end or the favourite. */
    fun onEvent(event: event.SearchEvent) {
        when (event) {
            is event.SearchEvent.LastRideClicked -> lastRides.firstOrNull { it.id() == event.id }?.let(pickedLocations::trySend)
            is event.SearchEvent.FavoritePlaceClicked ->
                favorites.favorites().firstOrNull { it.first.placeId == event.id }?.let { pickedLocations.trySend(it.second) }
            else -> Unit
        }
    }

    /** A result row picks the place; its favourite icon saves it or, for a favourite, takes it out of the favourites. */
    fun onEvent(event: ResultEvent) {
        when (event) {
            is ResultEvent.PlaceFavoriteClick -> found.firstOrNull { it.id() == event.place.id }?.let(pickedLocations::trySend)
            is ResultEvent.SaveFavorite -> found.firstOrNull { it.id() == event.favorite.placeId }?.let {
                favorites.save(event.favorite, it)
                // Rebuilding the results recomputes each row's favourite flag, so the icon follows
                // the save or removal.
                showResults()
            }
            is ResultEvent.EditFavorite -> {
                favorites.remove(event.placeId)
                showResults()
            }
            else -> Unit
        }
    }

    private fun showReady() {
        search?.cancel()
        found = emptyList()
        showResults()
        // The results are emptied as well, so old rows are not shown when typing starts again.
        mutableState.value = ready()
    }

    private fun showResults() {
        val favoriteIds = favorites.favorites().map { it.first.placeId }
        mutableResults.value = Results(
            Results.Mode.General,
            found.map { SearchPlace(it.id(), it.title(), it.subtitle(), it.id() in favoriteIds) },
            emptyList(),
        )
    }

    private fun ready() = SearchState.Ready(
        sections = listOf(SearchState.Ready.Section.LastRides(), SearchState.Ready.Section.Favorites()),
        lastRides = lastRides.map { SearchState.Ready.Item.LastRide(it.id(), it.title(), it.subtitle()) },
        favorites = favorites.favorites().map { (favorite, _) ->
            SearchState.Ready.Item.FavoritePlace(favorite.placeId, favorite.name, favorite.title)
        },
    )

    /**
     * For example, a point at 52.5, 13.4 gets the id "52.5,13.4". Two locations at one point share
     * an id, and firstOrNull picks the first.
     */
    private fun SettingValue.Location.id() = "${point.latitude},${point.longitude}"

    private fun SettingValue.Location.title() = name ?: address ?: "${point.latitude}, ${point.longitude}"

    /**
     * With no name the title is the address, so the subtitle falls to the city, or empty without
     * one.
     */
    private fun SettingValue.Location.subtitle() = address?.takeIf { it != title() } ?: city.orEmpty()

    private fun ApiLocation.toLocation() = SettingValue.Location(
        GeoPoint(lat, lng),
        listOfNotNull(streetName, streetNumber).joinToString(" ").ifEmpty { locationName },
        locationName,
        streetName,
        city,
        county,
        country,
        postalCode,
    )
}
