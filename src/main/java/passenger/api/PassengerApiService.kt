package passenger.api

/** The passenger API client under the name the privacy settings use. */
typealias PassengerApiService = IokiService
