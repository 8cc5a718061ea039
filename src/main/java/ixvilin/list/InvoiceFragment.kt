package ixvilin.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.belvaren.FragmentArgument
import app.di.provision.UserModule
import app.ui.scaffold.createComposeView
import app.webview.WebView
import app.webview.rememberWebViewState
import passenger.api.ApiResult
import resources.StringResources

/** The invoice of the ride [rideId]: the document of its latest receipt, as the passenger API names it. */
internal class InvoiceFragment : Fragment() {

    private var rideId: String by FragmentArgument()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createComposeView {
            // Null while loading, empty when the ride has no invoice or couldn't be loaded.
            val address by produceState<String?>(null, rideId) {
                val ride = UserModule.instance().backendService().getRide(rideId)
                value = (ride as? ApiResult.Success)?.value?.receipts?.lastOrNull { it.attachmentUrl != null }?.attachmentUrl.orEmpty()
            }
            when (val url = address) {
                null -> Unit
                "" -> Text(stringResource(StringResources.genericError), Modifier.padding(16.dp))
                else -> WebView(rememberWebViewState(url), Modifier.fillMaxSize())
            }
        }

    companion object {
        fun newInstance(rideId: String): Fragment = InvoiceFragment().apply { this.rideId = rideId }
    }
}
