package endpoints

/**
 * Which end of a ride a place, lounge or time belongs to: the one enum `endpoint.EndpointKind`
 * (a Java file imports it from there).
 */
typealias EndpointKind = endpoint.EndpointKind
