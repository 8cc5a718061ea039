/*
 * Reports WebView load progress to a StateMapper, treating any progress below 99 as still loading.
 */
package app.webview

import android.webkit.WebChromeClient
import android.webkit.WebView

internal class LoadingWebChromeClient : WebChromeClient() {

    /**
     * Must be set before the first progress callback, or lateinit access throws.
     */
    lateinit var state: StateMapper

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)

        state.setLoading(newProgress < 99)
    }
}
