/*
 * Turns Compose content into an Android View for a fragment. Each Fragment extension makes a
 * ComposeView from the fragment's context and passes it to a ComposeView extension. That extension
 * sets the content inside either the plain screen container or the scaffold container. The setters
 * return the same view, so calls can be chained. requireContext throws while the fragment has no
 * context, so these must only run once it is attached, such as in onCreateView.
 */
package app.ui.scaffold

import android.view.View
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

// Remembered state that is never written to.
@Composable
internal fun noOpState(): State<Unit> = remember { mutableStateOf(Unit) }

fun Fragment.createComposeView(modifier: Modifier = Modifier, content: @Composable () -> Unit): View = ComposeView(requireContext()).setScreenContent(modifier, content)

/**
 * The state lambda is passed through as is; the scaffold container calls it again in each slot it
 * renders, not once up front.
 */
fun <T> Fragment.createScaffoldComposeView(modifier: Modifier = Modifier, state: @Composable () -> T, content: @Composable (T, SnackbarHostState) -> Unit, topBar: (@Composable (T) -> Unit)? = null, floatingActionButton: (@Composable (T) -> Unit)? = null): View = ComposeView(requireContext()).setScaffoldScreenContent(modifier, content, state, topBar, floatingActionButton)

/**
 * Calling setContent again replaces this view's earlier content. The view itself is returned so it
 * can be handed straight back as the fragment's view.
 */
fun <T> ComposeView.setScaffoldScreenContent(modifier: Modifier, content: @Composable (T, SnackbarHostState) -> Unit, state: @Composable () -> T, topBar: (@Composable (T) -> Unit)?, floatingActionButton: (@Composable (T) -> Unit)?): ComposeView {
    setContent {
        ScaffoldScreenContainer(content, state, modifier, topBar, floatingActionButton)
    }
    return this
}

fun ComposeView.setScreenContent(modifier: Modifier = Modifier, content: @Composable () -> Unit): ComposeView {
    setContent {
        ScreenContainer(modifier, content)
    }
    return this
}
