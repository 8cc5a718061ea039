/*
 * Tests the arrival-end location search view model, built on the app's backend service, a fake
 * places repository, and favorites kept in a shared-preferences file. The fake returns one fixed
 * location for any query containing heu in any case, and nothing otherwise. Picks are collected on
 * the main dispatcher, and each step waits through idleUntil with a condition on the view model's
 * state. Because favorites live in preferences, a second view model created later already lists
 * what the first one saved.
 */
package search

import android.content.Context
import com.dormeria.AppTest
import org.robolectric.RuntimeEnvironment
import app.di.provision.UserModule
import app.placesapi.PlacesRepository
import com.dormeria.StartScreen
import com.dormeria.StartScreen.Companion.idleUntil
import com.dormeria.feature.ride.creation.search.repositories.AddressFavorite
import com.dormeria.feature.ride.creation.search.repositories.FavoritesRepository
import endpoints.EndpointKind
import geo.GeoPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import location.SettingValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ride.search.SearchEvent
import searchaction.SearchAction

@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest : AppTest() {
    private val heumarkt = SettingValue.Location(GeoPoint(50.93, 6.98), "Heumarkt 1, 50667 Köln", "Heumarkt", city = "Köln")
    private val places = object : PlacesRepository {
        // lowercase makes Heu and Heumarkt both match; any query without those letters gets an
        // empty list.
        override suspend fun search(query: String) = if ("heu" in query.lowercase()) listOf(heumarkt) else emptyList()
    }

    /**
     * Each call builds a new view model over the same preferences file, which the favourites test
     * relies on to simulate a restart.
     */
    private fun viewModel() = SearchViewModel(
        EndpointKind.Arrival,
        UserModule.instance().backendService(),
        places,
        FavoritesRepository(RuntimeEnvironment.getApplication().getSharedPreferences("favorite_places", Context.MODE_PRIVATE)),
    )

    @Test
    fun beforeTypingTheSearchListsThisEndOfThePastRidesAndPicksIt() {
        StartScreen.signIn()
        // The ride is dropped off before the view model is created, so its first load can already
        // list it.
        StartScreen.server.advanceRide(StartScreen.createRide(), "dropped_off")
        val search = viewModel()
        val picked = mutableListOf<SettingValue.Location>()
        // Collecting starts before any tap, so the pick is not missed.
        CoroutineScope(Dispatchers.Main).launch { search.picked.collect { picked += it } }
        // The safe cast yields null while the state is of another kind, and the wait goes on until
        // Ready lists a ride.
        idleUntil { (search.state.value as? SearchState.Ready)?.lastRides?.isNotEmpty() == true }

        // single() also checks that exactly one past ride is listed. The fully qualified
        // event.SearchEvent is a different type from the imported SearchEvent used for favorites.
        search.onEvent(event.SearchEvent.LastRideClicked((search.state.value as SearchState.Ready).lastRides.single().id))
        idleUntil { picked.isNotEmpty() }
        assertEquals(GeoPoint(50.93, 6.98), picked.single().point)
    }

    @Test
    fun aPlaceFoundAndSavedAsFavouriteIsListedBeforeTypingPicksItsPointAfterARestartAndItsIconTakesItOut() {
        val search = viewModel()
        search.onAction(SearchAction.QueryChanged("Heu", SearchState.Editing.Type.General))
        idleUntil { search.results.value.places.isNotEmpty() }
        val place = search.results.value.places.single()
        // The favourite takes its own title, Market, while the found place's title becomes its
        // subtitle, as checked after the restart.
        search.onEvent(SearchEvent.SaveFavorite(AddressFavorite("Market", place.title, place.subtitle, place.id)))
        // Read without waiting: the flag must show as soon as onEvent returns.
        assertTrue(search.results.value.places.single().isFavorite)

        // Opened again, the search lists the favourite before anything is typed, and tapping it picks the place.
        val again = viewModel()
        val picked = mutableListOf<SettingValue.Location>()
        CoroutineScope(Dispatchers.Main).launch { again.picked.collect { picked += it } }
        // No wait before the cast: the fresh view model must be Ready with the saved favourite at
        // once.
        val favorite = (again.state.value as SearchState.Ready).favorites.single()
        assertEquals(listOf("Market", "Heumarkt"), listOf(favorite.title, favorite.subtitle))
        again.onEvent(event.SearchEvent.FavoritePlaceClicked(favorite.id))
        idleUntil { picked.isNotEmpty() }
        assertEquals(listOf(heumarkt), picked)

        // The favourite's icon in the results takes it out again.
        again.onAction(SearchAction.QueryChanged("Heumarkt", SearchState.Editing.Type.General))
        idleUntil { again.results.value.places.isNotEmpty() }
        // On a place already saved, EditFavorite removes it, as the next line checks.
        again.onEvent(SearchEvent.EditFavorite(place.id))
        assertFalse(again.results.value.places.single().isFavorite)
        again.onAction(SearchAction.QueryCleared(SearchState.Editing.Type.General))
        // Clearing the query returns to Ready, whose favorites list is now empty.
        assertEquals(emptyList<Any>(), (again.state.value as SearchState.Ready).favorites)
    }
}
