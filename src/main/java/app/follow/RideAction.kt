/*
 * Sealed set of ride actions; EditPassengers is its only member.
 */
package app.follow

internal sealed class RideAction {
    data object EditPassengers : RideAction()
}
