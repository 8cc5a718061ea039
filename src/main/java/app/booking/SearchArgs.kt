package app.booking

import endpoints.EndpointKind

/**
 * Search input: the endpoint kind and an address, which may be null.
 */
internal data class SearchArgs(
    val lounge: EndpointKind,
    val searchAddress: String?,
)
