/*
 * Renders search results as one scrolling list of places followed by stations, and turns taps into
 * SearchEvent values passed to onEvent. SearchStateContent holds the only local UI state, which is
 * the place whose save-favorite dialog is open. SearchPlaceItem sets that state and
 * SaveFavoriteDialog clears it through its onDismiss callback. The favorite button on a place row
 * appears only in General mode. The dialog builds an AddressFavorite from the edited name plus the
 * place's title, subtitle and id.
 */
package ride.search.content

import I.C0_2
import I.b
import I.c
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.webview.TextButtonInDialog
import ride.search.DefaultMode
import ride.search.SearchEvent
import ride.search.SearchIcons
import ride.search.SearchItem
import ride.search.SearchPlace
import ride.search.SearchStation
import ride.search.SearchState
import ride.search.SearchStrings
import com.dormeria.feature.ride.creation.search.repositories.AddressFavorite
import resources.StringResources

@Composable
fun SearchStateContent(
    state: SearchState,
    onEvent: (SearchEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    // Null means no dialog is shown. Only a place row's add-favorite action sets it, and only the
    // dialog's onDismiss resets it, so the dialog shows one place at a time.
    var selectedPlace by remember { mutableStateOf<SearchPlace?>(null) }
    LazyColumn(modifier.background(MaterialTheme.colors.c())) {
        // Places are emitted before stations, so every place appears above every station in the
        // same column.
        items(state.places) { place ->
            SearchPlaceItem(place, state.mode, { selectedPlace = place }, {
                // The whole row's click sends PlaceFavoriteClick with the current mode in every
                // mode, not only in General.
                onEvent(SearchEvent.PlaceFavoriteClick(place, state.mode))
            }, {
                place.id.also { placeId ->
                    onEvent(SearchEvent.EditFavorite(placeId))
                }
            }) {
                onEvent(SearchEvent.AddFavorite)
            }
        }
        items(state.stations) { station ->
            SearchStationItem(station) {
                // Only the station id and the mode go to the parent, not the station object
                // itself.
                onEvent(SearchEvent.StationClick(station.id, state.mode))
            }
        }
    }
    // The dialog is composed only while selectedPlace is non-null. Clearing it removes the dialog
    // and drops the name the dialog remembered.
    selectedPlace?.also {
        SaveFavoriteDialog(it, { selectedPlace = null }, { address ->
            onEvent(SearchEvent.SaveFavorite(address))
        }) {
            onEvent(SearchEvent.DismissFavoriteDialog)
        }
    }
}

@Composable
private fun SearchPlaceItem(
    place: SearchPlace,
    mode: SearchState.Mode,
    selectFavorite: () -> Unit,
    onFavoriteClick: () -> Unit,
    onFavoriteEdit: () -> Unit,
    onAddFavorite: () -> Unit
) {
    SearchItem(
        place.title,
        place.subtitle,
        DefaultMode.placeIcon,
        Modifier.clickable(onClick = onFavoriteClick)
    ) {
        // In any other mode the row has no trailing button, so favorites cannot be added or edited
        // from it.
        if (mode == SearchState.Mode.General) {
            // The icon and its content description both follow place.isFavorite, so they always
            // match the action this click takes.
            IconButton(
                onClick = {
                    // A place that is not yet a favorite is added and then opened in the save dialog
                    if (place.isFavorite) onFavoriteEdit() else {
                        onAddFavorite()
                        // AddFavorite carries no place. The place reaches the parent only later,
                        // through SaveFavorite, once the user confirms the dialog.
                        selectFavorite()
                    }
                },
                content = {
                    Icon(
                        painterResource(
                            if (place.isFavorite) {
                                SearchIcons.favorite
                            } else {
                                SearchIcons.addFavorite
                            }
                        ),
                        stringResource(
                            if (place.isFavorite) {
                                SearchStrings.editFavorite
                            } else {
                                SearchStrings.addFavorite
                            }
                        )
                    )
                }
            )
        }
    }
}

@Composable
private fun SearchStationItem(station: SearchStation, onStationClick: () -> Unit) {
    // Station rows pass no trailing content, so they never show a favorite button.
    SearchItem(
        title = station.title,
        subtitle = station.subtitle,
        icon = SearchIcons.station,
        modifier = Modifier.clickable(onClick = onStationClick)
    )
}

@Composable
private fun SaveFavoriteDialog(
    place: SearchPlace,
    onDismiss: () -> Unit,
    onSave: (AddressFavorite) -> Unit,
    onCancel: () -> Unit
) {
    // The name starts as the place title; for example, a place titled Central Station opens with
    // that text. No key is given, so the edited name persists only while the dialog stays
    // composed.
    var favoriteName by remember { mutableStateOf(value = place.title) }
    // Both buttons call onDismiss first to clear selectedPlace and then notify the parent. A back
    // press or outside tap calls only onDismiss, so unlike Cancel it sends no
    // DismissFavoriteDialog event.
    AlertDialog(
        modifier = Modifier.shadow(4.dp), title = CreditCardAction.title,
        text = {
            C0_2.a(
                value = favoriteName, onValueChange = { favoriteName = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = MaterialTheme.typography.b(), label = CreditCardAction.label,
                placeholder = CreditCardAction.placeholder
            )
        }, confirmButton = {
            TextButtonInDialog(
                text = stringResource(StringResources.save),
                onClick = {
                    val favorite = AddressFavorite(
                        favoriteName, place.title, place.subtitle, place.id
                    )
                    onDismiss()
                    onSave(favorite)
                }
            )
        }, dismissButton = {
            TextButtonInDialog(
                text = stringResource(StringResources.cancel),
                onClick = {
                    onDismiss()
                    onCancel()
                }
            )
        }, onDismissRequest = onDismiss
    )
}
