/*
 * Carries the endpoint kind and optional address text for a search.
 */
package app.booking

import endpoints.EndpointKind

data class SearchArgs(
    val lounge: EndpointKind,
    val searchAddress: String?,
)
