/*
 * Holds the save-favourite dialog's title, label and placeholder as composable lambdas, each
 * reading its string resource only when invoked inside a composition.
 */
package ride.search.content

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ride.search.R

/** The texts of the save-favourite dialog. */
internal object CreditCardAction {
    val title: @Composable () -> Unit = { Text(stringResource(R.string.search_favorite_title)) }
    val label: @Composable () -> Unit = { Text(stringResource(R.string.search_favorite_label)) }
    val placeholder: @Composable () -> Unit = { Text(stringResource(R.string.search_favorite_placeholder)) }
}
