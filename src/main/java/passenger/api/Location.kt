package passenger.api

/** Where the passenger API is: its base URL. */
class Location(private val baseUrl: String) {
    fun get(): String = baseUrl

    /** Whether [url] is an address of the passenger API. */
    fun contains(url: String): Boolean = url.startsWith(baseUrl)
}
