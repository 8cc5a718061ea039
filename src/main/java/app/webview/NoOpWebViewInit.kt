/*
 * Default init callback for the WebView composable; leaves the view untouched.
 */
package app.webview

import android.webkit.WebView

@Suppress("RedundantVisibilityModifier")
internal object NoOpWebViewInit {
    public fun apply(
        @Suppress(
            "UNUSED_PARAMETER"
        ) webView: WebView
    ) {
    }
}
