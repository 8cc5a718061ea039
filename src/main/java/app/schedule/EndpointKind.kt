/*
 * Makes endpoint.EndpointKind reachable from the app.schedule package under the same name.
 */
package app.schedule

typealias EndpointKind = endpoint.EndpointKind
