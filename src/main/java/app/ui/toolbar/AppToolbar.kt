/*
 * Material top bar with a text title and an optional back arrow.
 */
package app.ui.toolbar

import androidx.compose.material.IconButton
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable

/** A screen's top bar: [title], and a back button calling [onNavigationClick] while [showNavigationIcon]. */
@Composable
fun AppToolbar(title: String, showNavigationIcon: Boolean, onNavigationClick: () -> Unit) = TopAppBar(
    title = { Text(title) },
    navigationIcon = if (showNavigationIcon) {
        { IconButton(onClick = onNavigationClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) } }
    } else {
        // Null makes TopAppBar leave out the navigation slot entirely, not just draw it empty.
        null
    },
)
