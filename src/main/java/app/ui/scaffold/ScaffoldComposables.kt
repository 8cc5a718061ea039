/*
 * Exposes the snackbar host composable that scaffold screens use as their snackbar slot.
 */
package app.ui.scaffold

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable

object ScaffoldComposables {

    val scaffoldContent: @Composable (SnackbarHostState) -> Unit = ScaffoldHostLambda
}
