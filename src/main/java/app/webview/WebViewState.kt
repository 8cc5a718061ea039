package app.webview

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Receives the loading progress of a web view. */
interface StateMapper {
    fun setLoading(loading: Boolean)
}

/** The url a WebView shows and whether it is still loading. */
class WebViewState : StateMapper {
    var url: String? by mutableStateOf(null)

    private val loadingState = mutableStateOf(false)

    val isLoading: Boolean get() = loadingState.value

    override fun setLoading(loading: Boolean) {
        loadingState.value = loading
    }
}
