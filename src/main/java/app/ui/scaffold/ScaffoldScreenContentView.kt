package app.ui.scaffold

import android.view.View
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment

/** [createScaffoldComposeView] with its content named screenContent and a top bar. */
fun <T> Fragment.createScaffoldComposeView(
    state: @Composable () -> T,
    topBar: @Composable (T) -> Unit,
    screenContent: @Composable (T, SnackbarHostState) -> Unit,
): View = createScaffoldComposeView(state = state, content = screenContent, topBar = topBar)
