/*
 * Holds the name, address and endpoint kind shown in one info window.
 */
package map.poi

import endpoints.EndpointKind

data class PointOfInterestInfoWindowData(
    val locationName: String,
    val locationAddress: String,
    val lounge: EndpointKind,
)
