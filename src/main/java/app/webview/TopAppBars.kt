/*
 * Material3 top bar and alert dialog, wrapped with plain string and resource arguments. The
 * navigation button is always shown and always calls onBack.
 */
package app.webview

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

/** A top bar with [title], [actions], and a navigation button (back unless [navigationIcon] is given) that calls [onBack]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBar(
    title: String,
    actions: @Composable RowScope.() -> Unit = {},
    @DrawableRes navigationIcon: Int? = null,
    @StringRes navigationIconContentDescription: Int? = null,
    onBack: () -> Unit,
) {
    // Named in full so the call reaches the material3 bar and not this function of the same name.
    androidx.compose.material3.TopAppBar(
        title = { Text(text = title) },
        navigationIcon = {
            IconButton(onClick = onBack) {
                // With no resource id the description is null, so accessibility services get no
                // label for the button.
                val description = navigationIconContentDescription?.let { stringResource(it) }
                // A drawable resource replaces the default arrow but keeps the same click and
                // description.
                if (navigationIcon != null) {
                    Icon(painter = painterResource(navigationIcon), contentDescription = description)
                } else {
                    // The auto-mirrored arrow flips to point right in right-to-left layouts.
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = description)
                }
            }
        },
        actions = actions,
    )
}

/** A dialog with [title], [text], a confirm and a dismiss button. */
@Composable
fun AlertDialog(
    onDismissButtonClick: () -> Unit,
    dismissButtonText: String,
    onConfirmButtonClick: () -> Unit,
    confirmButtonText: String,
    onDismissRequest: () -> Unit,
    title: String,
    text: String,
) = androidx.compose.material3.AlertDialog(
    onDismissRequest = onDismissRequest,
    confirmButton = { TextButton(onClick = onConfirmButtonClick) { Text(confirmButtonText) } },
    dismissButton = { TextButton(onClick = onDismissButtonClick) { Text(dismissButtonText) } },
    title = { Text(title) },
    text = { Text(text) },
)
