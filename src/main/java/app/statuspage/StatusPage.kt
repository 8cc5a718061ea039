package app.statuspage

import app.statuspageapi.Incident
import app.statuspageapi.StatusPageApi
import io.reactivex.rxjava3.core.Single

/** One page of the status page service. */
interface StatusPage {
    /** The incidents of the page that aren't resolved yet. */
    fun unresolvedIncidents(): Single<List<Incident>>
}

class StatusPageImpl(private val pageId: String, private val api: StatusPageApi) : StatusPage {
    override fun unresolvedIncidents(): Single<List<Incident>> = api.unresolvedIncidents(pageId)
}
