/*
 * Defines the snackbar slot lambda, which shows snackbars queued on the given host state.
 */
package app.ui.scaffold

import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

internal val ScaffoldHostLambda: @Composable (SnackbarHostState) -> Unit = { hostState ->
    SnackbarHost(hostState)
}
