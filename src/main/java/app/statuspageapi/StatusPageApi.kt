package app.statuspageapi

import com.squareup.moshi.Json
import io.reactivex.rxjava3.core.Single
import java.time.Instant
import retrofit2.http.GET
import retrofit2.http.Path

/** The status page service's API: the incidents of a page. */
interface StatusPageApi {
    @GET("v1/pages/{page_id}/incidents/unresolved")
    fun unresolvedIncidents(@Path("page_id") pageId: String): Single<List<Incident>>
}

data class Incident(
    val id: String,
    val name: String,
    val status: String,
    val impact: String? = null,
    @Json(name = "created_at") val createdAt: Instant,
    /** Where the incident is described in full. */
    val shortlink: String? = null,
    /** What the operator has said about it so far. */
    @Json(name = "incident_updates") val updates: List<IncidentUpdate> = emptyList(),
)

data class IncidentUpdate(
    val body: String,
    @Json(name = "created_at") val createdAt: Instant,
)
