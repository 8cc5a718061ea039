/*
 * Draws one place row for the search lists and the button that expands or collapses a search
 * section. PlaceItem lays out an icon, a text column and caller-given trailing content in one
 * vertically centred row. ShowMoreButton only picks its label from expanded and passes the tap on,
 * so the caller owns the expanded state and the list it shortens.
 */
package components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** A place row of the search lists: icon, title, subtitle and optional trailing content. */
@Composable
fun PlaceItem(
    title: String,
    subtitle: String,
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    trailing: @Composable () -> Unit = {},
) {
    Row(modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(painterResource(icon), contentDescription = null, modifier = Modifier.padding(end = 16.dp))
        // weight(1f) gives the text column all the width left after the icon and the trailing
        // content, so a long title wraps instead of pushing the trailing content out of the row.
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.body1)
            // An empty subtitle draws no second line, so the row keeps only the title's height.
            if (subtitle.isNotEmpty()) Text(subtitle, style = MaterialTheme.typography.body2)
        }
        trailing()
    }
}

/** Toggles a search section between its first entries and all of them. */
@Composable
fun ShowMoreButton(expanded: Boolean, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = Modifier.padding(horizontal = 8.dp)) {
        Text(stringResource(if (expanded) R.string.search_show_less else R.string.search_show_more))
    }
}
