package app.ui.scaffold

import android.view.View
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment

/** A scaffold whose content reads the state [topAppBarActions] remembers; no top bar. */
fun <T> Fragment.createScaffoldComposeView(topAppBarActions: @Composable () -> T, content: @Composable (T, SnackbarHostState) -> Unit): View =
    createScaffoldComposeView(state = topAppBarActions, content = content)
