package FlowDsl

import app.ride.RideUpdate

/** The ride screen's knot, under the name the station selection registers on. */
typealias Knot = app.ride.Knot

/** What a ride screen reducer gives, under the station selection's names. */
object ReduceResult {
    /** The state [state] kept, with [action] to perform (none when null). */
    @Suppress("FunctionName")
    fun WithAction(state: RideUpdate, action: Any?): app.knot.ReduceResult = app.knot.ReduceResult.KnotUnchanged(state, action)
}

/** Binds a knot action of a type to the effect that performs it, under the ride features' name. */
typealias ActionWatcher<A> = app.knot.ActionEffectBinding<A>
