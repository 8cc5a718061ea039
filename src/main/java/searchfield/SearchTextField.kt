/*
 * Shows the search query as a single-line text field that keeps its own query text and reports
 * each edit, clear or icon click to the caller as a SearchAction through onClick. The current
 * SearchState sets home or work editing mode, and that mode picks the placeholder hint, the
 * leading icon, whether the icon can be clicked and whether clearing hides the keyboard. An
 * autofill node for postal addresses writes into the same query state as typing, the icon click
 * and the clear button.
 */
package searchfield

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dormeria.lib.compose.modifiers.autofill
import icons.R as IconsR
import lounge.Lounge
import search.R
import search.SearchState
import searchaction.SearchAction

/**
 * A single text field view for the search query.
 *
 * @param state The current search state
 * @param lounge A [Lounge] which will be used for the icon
 * @param locationName The search string to be displayed
 * @param onClick Function to be executed when the search is interacted with
 * @param hideKeyboard Callback to hide the on-screen keyboard
 * @param modifier Modifiers to apply to the search view
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
@Suppress("LongMethod")
fun SearchTextField(
    state: SearchState,
    lounge: Lounge,
    locationName: String,
    onClick: (SearchAction) -> Unit,
    hideKeyboard: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The remember has no key, so query takes locationName only on first composition; later
    // changes to locationName reach it only through the home or work icon click.
    var query by remember { mutableStateOf(locationName) }

    // Both flags are false for any state that is not Editing, and also for Editing with the
    // General type, so those cases share the default hint, lounge icon and clear behaviour.
    val isHome = state is SearchState.Editing && state.type == SearchState.Editing.Type.Home
    val isWork = state is SearchState.Editing && state.type == SearchState.Editing.Type.Work

    // Home and work entries restore the location name when their icon is clicked.
    val iconModifier =
        if (!isHome && !isWork) {
            // In the default mode the leading icon gets no click handling at all.
            Modifier
        } else {
            // A click overwrites whatever was typed with the current locationName before
            // FieldClicked is sent.
            Modifier.clickable {
                query = locationName
                onClick(SearchAction.FieldClicked)
            }
        }

    // Register the autofill field.
    val autofill = LocalAutofill.current
    // Remembered so the same node, and its onFill lambda writing into query, is kept across
    // recompositions and matches the one passed to the autofill modifier.
    val autofillNode =
        remember {
            AutofillNode(
                autofillTypes = listOf(AutofillType.PostalAddress),
                onFill = { query = it },
            )
        }
    // Registers the node in the autofill tree so the autofill modifier on the field can request
    // fills for it.
    LocalAutofillTree.current += autofillNode

    // onValueChange sets query first, so QueryChanged carries the new text; outside Editing the
    // type sent falls back to General.
    TextField(
        value = query,
        onValueChange = {
            query = it
            onClick(
                SearchAction.QueryChanged(
                    query,
                    if (state is SearchState.Editing) state.type else SearchState.Editing.Type.General,
                ),
            )
        },
        modifier =
        modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .heightIn(min = 56.dp)
            .autofill(autofill, autofillNode),
        placeholder = {
            Text(
                text =
                stringResource(
                    if (isHome) {
                        // Home is checked before work, but only one can be true because both read
                        // the same state.type.
                        R.string.search_home_hint
                    } else if (isWork) {
                        R.string.search_work_hint
                    } else {
                        R.string.search_hint
                    },
                ),
                modifier = Modifier.wrapContentHeight(),
                maxLines = 1,
                style = MaterialTheme.typography.b(),
            )
        },
        leadingIcon = {
            val icon =
                if (isHome || isWork) {
                    // Home and work share the saved-place icon; otherwise the when picks the icon
                    // for the lounge and must cover every Lounge value to compile as an
                    // expression.
                    R.drawable.ic_saved_place
                } else {
                    when (lounge) {
                        Lounge.Departure -> IconsR.drawable.ic_departure
                        Lounge.Arrival -> IconsR.drawable.ic_arrival
                    }
                }
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = iconModifier.padding(start = 16.dp, top = 16.dp, end = 24.dp, bottom = 16.dp),
            )
        },
        trailingIcon = {
            if (query.length > 0) {
                // The clear button appears only when query is non-empty. Pressing it empties query
                // and sends QueryCleared only when the state is Editing. The keyboard is hidden
                // only outside home and work mode.
                IconButton(
                    // Clear the text query and perform the correct action when the clear button is pressed.
                    onClick = {
                        query = ""
                        if (state is SearchState.Editing) onClick(SearchAction.QueryCleared(state.type))
                        if (!isHome && !isWork) hideKeyboard()
                    },
                ) {
                    // A null contentDescription gives the clear icon no accessibility label, so
                    // the button has none either.
                    Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
                }
            }
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.i(), imeAction = ImeAction.e()),
        singleLine = true,
        shape = RectangleShape,
        colors =
        TextFieldDefaults.textFieldColors(
            backgroundColor = MaterialTheme.colors.c(),
            focusedIndicatorColor = Color.f(),
            unfocusedIndicatorColor = Color.f(),
        ),
    )
}
