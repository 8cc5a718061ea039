package passenger.api

/** The passenger API client under the name the push token code uses. */
typealias BackendService = IokiService
