// Replacement status page service (test/start helper, not the real service): in-memory HTTP server on 127.0.0.1 for the one call the app makes, a page's unresolved incidents.
package passenger.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Clock
import java.util.concurrent.atomic.AtomicInteger

/**
 * Serves GET v1/pages/{page}/incidents/unresolved: the incidents reported on the page and not
 * resolved yet, newest first. The operator's side has no endpoint here; [reportIncident],
 * [updateIncident] and [resolveIncident] play it.
 */
class StatusPageServer(private val clock: Clock = Clock.systemUTC()) : Closeable {
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
    private val lock = Any()
    private val ids = AtomicInteger(1)
    private val incidents = linkedMapOf<String, Incident>()

    private class Incident(val id: String, val page: String, val name: String, val impact: String, val createdAt: String) {
        var status = "investigating"
        val updates = mutableListOf<Map<String, Any?>>()
    }

    init {
        http.createContext("/") { exchange -> handle(exchange) }
    }

    /** The base URL to give Retrofit, e.g. "http://127.0.0.1:40124/". */
    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    fun start(): StatusPageServer = apply { http.start() }

    override fun close() {
        http.stop(0)
    }

    /** Reports an incident on [page] ("minor", "major", "critical" or "maintenance" [impact]); its id. */
    fun reportIncident(page: String, name: String, impact: String, update: String): String = synchronized(lock) {
        val id = "inc${ids.getAndIncrement()}"
        incidents[id] = Incident(id, page, name, impact, clock.instant().toString())
        updateIncident(id, "investigating", update)
        id
    }

    /** Adds what the operator says about incident [id] now, which moves it to [status]. */
    fun updateIncident(id: String, status: String, body: String) = synchronized(lock) {
        val incident = incidents[id] ?: throw IllegalArgumentException("no incident $id")
        incident.status = status
        incident.updates += mapOf("body" to body, "status" to status, "created_at" to clock.instant().toString())
    }

    fun resolveIncident(id: String) = updateIncident(id, "resolved", "Resolved")

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val (status, body) = synchronized(lock) {
            if (exchange.requestMethod == "GET" && path.size == 5 && path[0] == "v1" && path[1] == "pages" && path[3] == "incidents" && path[4] == "unresolved") {
                200 to incidents.values.filter { it.page == path[2] && it.status != "resolved" }.reversed().map { it.toJson() }
            } else {
                404 to mapOf("error" to "not found")
            }
        }
        val bytes = Json.write(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun Incident.toJson(): Map<String, Any?> = mapOf(
        "id" to id,
        "name" to name,
        "status" to status,
        "impact" to impact,
        "created_at" to createdAt,
        "shortlink" to "${baseUrl}incidents/$id",
        "incident_updates" to updates.reversed(),
    )
}
