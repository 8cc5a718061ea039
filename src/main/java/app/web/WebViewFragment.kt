/*
 * Fragment that shows a web page in Compose, with JavaScript on. Subclasses override Content and
 * place Page where they need it.
 */
package app.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import app.belvaren.FragmentArgument
import app.webview.WebView
import app.webview.rememberWebViewState
import app.ui.scaffold.createComposeView

/** Shows the page at [url]. */
open class WebViewFragment : Fragment() {

    /**
     * Read and written through FragmentArgument; newInstance sets it before the fragment is shown.
     */
    protected var url: String by FragmentArgument()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createComposeView { Content() }

    /**
     * The default content is just the full-size page.
     */
    @Composable
    protected open fun Content() = Page()

    @Composable
    protected fun Page(modifier: Modifier = Modifier.fillMaxSize()) {
        // The state is built from url, and JavaScript is enabled when the view is initialised.
        WebView(rememberWebViewState(url), modifier, init = { it.settings.javaScriptEnabled = true })
    }

    companion object {
        fun newInstance(url: String) = WebViewFragment().apply { this.url = url }
    }
}
