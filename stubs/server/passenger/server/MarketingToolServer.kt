// Replacement marketing tool service (test/start helper, not the real service): in-memory HTTP server on 127.0.0.1 holding the message-center campaigns the tool's inbox syncs.
package passenger.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Clock
import java.util.concurrent.atomic.AtomicInteger

/**
 * Serves GET v1/inbox: the message-center messages sent so far, oldest first. The marketer's side
 * has no endpoint here; [sendMessage] and [withdrawMessage] play it.
 */
class MarketingToolServer(private val clock: Clock = Clock.systemUTC()) : Closeable {
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
    private val lock = Any()
    private val ids = AtomicInteger(1)
    private val messages = linkedMapOf<String, Map<String, Any?>>()

    init {
        http.createContext("/") { exchange -> handle(exchange) }
    }

    /** The base URL the marketing tool stand-in syncs from, e.g. "http://127.0.0.1:40125/". */
    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    fun start(): MarketingToolServer = apply { http.start() }

    override fun close() {
        http.stop(0)
    }

    /** Sends a message to the message center of every user who allows it; its id. */
    fun sendMessage(title: String, body: String): String = synchronized(lock) {
        val id = "msg${ids.getAndIncrement()}"
        messages[id] = mapOf("id" to id, "title" to title, "body" to body, "sent_at" to clock.instant().toString())
        id
    }

    fun withdrawMessage(id: String) = synchronized(lock) { messages.remove(id) }

    private fun handle(exchange: HttpExchange) {
        val (status, body) = synchronized(lock) {
            if (exchange.requestMethod == "GET" && exchange.requestURI.path.trim('/') == "v1/inbox") {
                200 to messages.values.toList()
            } else {
                404 to mapOf("error" to "not found")
            }
        }
        val bytes = Json.write(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
