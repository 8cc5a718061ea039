package passenger.api

/** The passenger API client under the name some callers use. */
typealias ApiService = IokiService
