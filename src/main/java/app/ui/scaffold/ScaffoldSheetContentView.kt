package app.ui.scaffold

import android.view.View
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment

/** [createScaffoldComposeView] with its state named screenProvider and its content bottomSheetContent. */
fun <T> Fragment.createScaffoldComposeView(
    screenProvider: @Composable () -> T,
    bottomSheetContent: @Composable (T, SnackbarHostState) -> Unit,
    topBar: @Composable (T) -> Unit,
): View = createScaffoldComposeView(state = screenProvider, content = bottomSheetContent, topBar = topBar)
