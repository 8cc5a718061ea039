package app.knot

import app.ride.RideUpdate

/** The ride screen's knot, under the name the follow features import it by. */
typealias Knot = app.ride.Knot

/** What a reducer of the ride screen gives: a new state, or the state it had; with an action or none. */
sealed class ReduceResult {
    abstract val state: RideUpdate
    abstract val action: Any?

    data class KnotChanged(override val state: RideUpdate, override val action: Any?) : ReduceResult()

    data class KnotUnchanged(override val state: RideUpdate, override val action: Any?) : ReduceResult()
}
