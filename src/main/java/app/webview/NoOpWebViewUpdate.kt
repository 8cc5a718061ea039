/*
 * Default update callback for the WebView composable; does nothing.
 */
package app.webview

import android.webkit.WebView

@Suppress("RedundantVisibilityModifier")
internal object NoOpWebViewUpdate {
    public fun apply(@Suppress("UNUSED_PARAMETER") webView: WebView) {
    }
}
