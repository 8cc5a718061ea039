/*
 * The card shows the "now" message in body1 above the error text in body2, which is drawn in the
 * theme's error color, and each appears only when present.
 */
package ready

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import event.SearchEvent
import kotlinx.collections.immutable.ImmutableList
import search.SearchState

/** The card above the ready lists: the current "now" message and a search error, when there are. */
@Composable
internal fun SummaryCard(
    sections: ImmutableList<SearchState.Ready.Section>,
    errorText: String?,
    nowMessage: String?,
    onEvent: (SearchEvent) -> Unit,
) {
    // Returning early emits no Card at all, so no empty padded card appears when there is nothing
    // to show. When only one text is present, the card holds just that one.
    if (errorText == null && nowMessage == null) return
    Card(Modifier.fillMaxWidth().padding(16.dp)) {
        Column(Modifier.padding(16.dp)) {
            nowMessage?.let { Text(it, style = MaterialTheme.typography.body1) }
            errorText?.let { Text(it, style = MaterialTheme.typography.body2, color = MaterialTheme.colors.error) }
        }
    }
}
