/*
 * Renders the ready search screen as one scrolling list: a summary card first, then a header, the
 * entries and an optional show-more toggle for each visible section in the order of
 * state.sections. Four remembered flags hold expansion per section kind, and four derived lists
 * cut each section to two entries until its flag is set. Each entry row is drawn by a small helper
 * that picks an icon and sends a click event with the entry's id through onEvent, so the caller
 * handles what a click leads to.
 */
package ready

import B0.h_2
import I.p0_2
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import components.PlaceItem
import components.ShowMoreButton
import event.SearchEvent
import icons.CommonIcons
import search.ReadyIcons
import search.ReadyStrings
import search.SearchState
import text.SectionTitle

@Composable
public fun ReadyStateContent(state: SearchState.Ready, onEvent: (SearchEvent) -> Unit, modifier: Modifier = Modifier) {
    // These flags are remembered without a key, so they survive a new state object, and each is
    // flipped only by its section's ShowMoreButton. Two visible sections of the same kind would
    // share one flag.
    val isLastRidesExpanded = remember { mutableStateOf(false) }
    val isFavoritesExpanded = remember { mutableStateOf(false) }
    val isFixedStationsExpanded = remember { mutableStateOf(false) }
    val isPointsOfInterestExpanded = remember { mutableStateOf(false) }

    // Collapsed sections show only their first two entries
    val displayedLastRides = remember(state) {
        derivedStateOf {
            val limit = if (isLastRidesExpanded.value) state.lastRides.size else 2
            state.lastRides.take(limit)
        }
    }
    val displayedFavorites = remember(state) {
        derivedStateOf {
            val limit = if (isFavoritesExpanded.value) state.favorites.size else 2
            state.favorites.take(limit)
        }
    }
    val displayedFixedStations = remember(state) {
        derivedStateOf {
            val limit = if (isFixedStationsExpanded.value) state.fixedStations.size else 2
            state.fixedStations.take(limit)
        }
    }
    val displayedPointsOfInterest = remember(state) {
        derivedStateOf {
            val limit = if (isPointsOfInterestExpanded.value) state.pointsOfInterest.size else 2
            state.pointsOfInterest.take(limit)
        }
    }

    LazyColumn(
        modifier = modifier.background(p0_2.a.a().c()),
    ) {
        item {
            // The summary card gets a value computed from the sections, the error and now-message
            // texts from the state, and onEvent, and sits in the first item with a 12 dp gap
            // before the first section.
            SummaryCard(gg.a_2.g(state.sections), state.errorText, state.nowMessage, onEvent)
            Spacer(modifier = Modifier.height(12.dp))
        }
        // Filtering keeps the order of state.sections, so the list order follows the state; a
        // hidden section emits no header, entries or button.
        val orderedSections = state.sections.filter { it.isVisible }
        for (section in orderedSections) {
            // sectionItems is the full list, used for the header count and the toggle test, while
            // visibleItems is the possibly shortened slice that is drawn. Each when is exhaustive
            // over the four section kinds.
            val sectionItems = when (section) {
                is SearchState.Ready.Section.LastRides -> state.lastRides
                is SearchState.Ready.Section.Favorites -> state.favorites
                is SearchState.Ready.Section.FixedStations -> state.fixedStations
                is SearchState.Ready.Section.PointsOfInterest -> state.pointsOfInterest
            }
            val visibleItems = when (section) {
                is SearchState.Ready.Section.LastRides -> displayedLastRides.value
                is SearchState.Ready.Section.Favorites -> displayedFavorites.value
                is SearchState.Ready.Section.FixedStations -> displayedFixedStations.value
                is SearchState.Ready.Section.PointsOfInterest -> displayedPointsOfInterest.value
            }
            val headerTitleRes = when (section) {
                is SearchState.Ready.Section.LastRides -> ReadyStrings.lastRidesHeader
                is SearchState.Ready.Section.Favorites -> ReadyStrings.favoritesHeader
                is SearchState.Ready.Section.FixedStations -> ReadyStrings.fixedStationsHeader
                is SearchState.Ready.Section.PointsOfInterest -> ReadyStrings.pointsOfInterestHeader
            }
            // The header gets the full size, not the displayed count, so a collapsed section of
            // five entries still reports five.
            item {
                showReadyStateHeader(headerTitleRes, sectionItems.size)
            }
            items(visibleItems) { item ->
                when (item) {
                    is SearchState.Ready.Item.LastRide -> showLastRideItem(item, onClick = { onEvent(SearchEvent.LastRideClicked(item.id)) })
                    is SearchState.Ready.Item.FavoritePlace -> showFavoritePlaceItem(item, onClick = { onEvent(SearchEvent.FavoritePlaceClicked(item.id)) })
                    is SearchState.Ready.Item.FixedStation -> showFixedStationItem(item, onClick = { onEvent(SearchEvent.FixedStationClicked(item.id)) })
                    is SearchState.Ready.Item.ProductPointOfInterest -> showPointOfInterestItem(item, onClick = { onEvent(SearchEvent.PointOfInterestClicked(item.id)) })
                }
            }
            item {
                // The expand toggle is only needed when the section has more than the collapsed entries
                if (sectionItems.size > 2) {
                    // Each branch flips only its own kind's flag and passes the current flag value
                    // to the button.
                    when (section) {
                        is SearchState.Ready.Section.LastRides ->
                            ShowMoreButton(isLastRidesExpanded.value) { isLastRidesExpanded.value = !isLastRidesExpanded.value }
                        is SearchState.Ready.Section.Favorites ->
                            ShowMoreButton(isFavoritesExpanded.value) { isFavoritesExpanded.value = !isFavoritesExpanded.value }
                        is SearchState.Ready.Section.FixedStations ->
                            ShowMoreButton(isFixedStationsExpanded.value) { isFixedStationsExpanded.value = !isFixedStationsExpanded.value }
                        is SearchState.Ready.Section.PointsOfInterest ->
                            ShowMoreButton(isPointsOfInterestExpanded.value) { isPointsOfInterestExpanded.value = !isPointsOfInterestExpanded.value }
                    }
                }
            }
        }
    }
}

/**
 * Appends the count in parentheses only when the section has more than two entries or none.
 * Example: count 5 gives "Title (5)", count 1 or 2 gives "Title" alone, and count 0 gives "Title
 * (0)".
 */
@Composable
private fun showReadyStateHeader(titleRes: Int, count: Int) {
    val baseTitle = h_2.a(titleRes)
    val titleWithCount = baseTitle + if (count > 2 || count == 0) " ($count)" else ""
    SectionTitle(titleWithCount)
}

/**
 * Like the other row helpers, hands title, subtitle, a kind-specific icon and a clickable modifier
 * to PlaceItem. The click only invokes the callback, which the caller builds to send the event
 * carrying the entry's id.
 */
@Composable
private fun showFavoritePlaceItem(item: SearchState.Ready.Item.FavoritePlace, onClick: () -> Unit) {
    PlaceItem(
        item.title,
        item.subtitle,
        ReadyIcons.favoritePlace,
        Modifier.clickable { onClick() },
    )
}

@Composable
private fun showFixedStationItem(item: SearchState.Ready.Item.FixedStation, onClick: () -> Unit) {
    PlaceItem(
        item.title,
        item.subtitle,
        ReadyIcons.fixedStation,
        Modifier.clickable { onClick() },
    )
}

/**
 * Unlike the other three rows, the last-ride row takes its icon from CommonIcons rather than
 * ReadyIcons.
 */
@Composable
private fun showLastRideItem(item: SearchState.Ready.Item.LastRide, onClick: () -> Unit) {
    PlaceItem(
        item.title,
        item.subtitle,
        CommonIcons.lastRide,
        Modifier.clickable { onClick() },
    )
}

@Composable
private fun showPointOfInterestItem(item: SearchState.Ready.Item.ProductPointOfInterest, onClick: () -> Unit) {
    PlaceItem(
        item.title,
        item.subtitle,
        ReadyIcons.pointOfInterest,
        Modifier.clickable { onClick() },
    )
}
