package scaffold

import android.view.View
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment
import app.ui.scaffold.createScaffoldComposeView

/** A scaffold screen: [content] reads the state, [snackbar] draws it with the scaffold's snackbar host. */
fun <T> Fragment.createScaffoldView(
    content: @Composable () -> T,
    snackbar: @Composable (T, SnackbarHostState) -> Unit,
): View = createScaffoldComposeView(state = content, content = snackbar)
