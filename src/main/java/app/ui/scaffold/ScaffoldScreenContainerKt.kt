/*
 * Lays out a themed Material scaffold whose top bar, floating button and body all read from a
 * caller-supplied state lambda. The lambda is called separately in each slot. When topBar or
 * floatingActionButton is null, that slot renders nothing.
 */
package app.ui.scaffold

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme
import theme.getAppColors
import y.U_2

@Composable
fun <T> ScaffoldScreenContainer(
    content: @Composable (T, SnackbarHostState) -> Unit,
    state: @Composable () -> T,
    modifier: Modifier = Modifier,
    topBar: (@Composable (T) -> Unit)? = null,
    floatingActionButton: (@Composable (T) -> Unit)? = null
) {
    // This is remembered outside AppTheme, so the same scaffold state survives recomposition. Its
    // snackbar host state is the one the snackbar slot displays and the one given to content, so
    // snackbars shown from content appear on screen.
    val scaffoldState = rememberScaffoldState()
    AppTheme {
        Scaffold(
            modifier = U_2.a(U_2.b(modifier)),
            scaffoldState = scaffoldState,
            topBar = { topBar?.invoke(state()) },
            snackbarHost = ScaffoldComposables.scaffoldContent,
            floatingActionButton = { floatingActionButton?.invoke(state()) },
            backgroundColor = getAppColors().background
        ) { paddingValues ->
            Box(modifier = Modifier.padding(paddingValues)) {
                // Content sits inside the scaffold's padding so it is not drawn under the top bar.
                content(state(), scaffoldState.snackbarHostState)
            }
        }
    }
}
