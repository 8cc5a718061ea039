/*
 * Shows a web page under a title heading and logs an analytics event when the view is first
 * created. newInstance stores the title and event name through FragmentArgument and sets the base
 * class's url. A null event becomes an empty name, which turns the logging off.
 */
package app.payment

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import analytics.logEvent
import app.belvaren.FragmentArgument
import app.web.WebViewFragment
import events.AnalyticsEvent

/** The payment provider's page at the uri for the ride [title]; [event] is logged once the page is shown. */
class PaymentWebViewFragment : WebViewFragment() {

    private var title: String by FragmentArgument()
    private var eventName: String by FragmentArgument()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A saved state means the fragment is being recreated, so the event is not logged a second
        // time.
        if (savedInstanceState == null && eventName.isNotEmpty()) logEvent(AnalyticsEvent(eventName))
    }

    @Composable
    override fun Content() = Column {
        Text(title, Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)
        Page(Modifier.weight(1f))
    }

    companion object {
        fun newInstance(title: String, uri: String, event: AnalyticsEvent?) = PaymentWebViewFragment().apply {
            this.title = title
            url = uri
            eventName = event?.name.orEmpty()
        }
    }
}
