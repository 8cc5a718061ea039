/*
 * Hosts an Android WebView inside Compose and loads the URL held in a WebViewState. AndroidView's
 * factory builds the view once: it runs init, attaches a LoadingWebChromeClient and stores the
 * view in Compose state. That state change recomposes and activates the effects that load the URL
 * and, when the view leaves composition, call the latest update callback. rememberWebViewState
 * supplies a state whose URL is set on creation.
 */
package app.webview

import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
public fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    init: (WebView) -> Unit = NoOpWebViewInit::apply,
    update: (WebView) -> Unit = NoOpWebViewUpdate::apply,
) {
    /**
     * The [WebView] created by the factory, once it exists.
     */
    var webView: WebView? by remember { mutableStateOf<WebView?>(null) }



    // Read inside onDispose so the newest update lambda runs, not the one captured when the effect
    // started.
    val currentUpdate: State<(WebView) -> Unit> = rememberUpdatedState(newValue = update)

    webView?.let { nonNullWebView ->
        DisposableEffect(nonNullWebView) {
            onDispose {
                currentUpdate.value.invoke(nonNullWebView)
            }
        }

        // Restarts only when the view or the state instance changes; a null URL loads nothing.
        LaunchedEffect(nonNullWebView, state) {
            val url = state.url
            if (url != null) {
                nonNullWebView.loadUrl(url)
            }
        }

    }

    /**
     * The chrome client attached to the [WebView], kept in sync with the current [state].
     */
    val webChromeClient = remember { LoadingWebChromeClient() }.apply {
        // Reassigned on every recomposition so the remembered client always points at the current
        // state.
        this.state = state
    }

    BoxWithConstraints(modifier = modifier) {
        // Bounded constraints map to MATCH_PARENT and unbounded ones to WRAP_CONTENT, so inside a
        // horizontal scroll the width wraps.
        val width =
            if (constraints.hasBoundedWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        val height =
            if (constraints.hasBoundedHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT

        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    init(this)
                    layoutParams = ViewGroup.LayoutParams(width, height)
                    this.webChromeClient = webChromeClient
                    // Setting this state triggers recomposition, which activates the effects
                    // above.
                    webView = this
                }.let { webView ->
                    FrameLayout(context).apply {
                        layoutParams = ViewGroup.LayoutParams(width, height)
                        addView(webView)
                    }
                }
            },
        )
    }
}

@Composable
public fun rememberWebViewState(url: String): WebViewState = remember(url) {
    WebViewState().apply {
        this.url = url
    }
}
