package knot

import de.halfbit.knot3.Effect

/** Reducer results under the names the booking features use. */
object ReduceResult {
    /** The state as it is, with [action] (or none). */
    @Suppress("FunctionName")
    fun <S : Any, A : Any> KnotUnchanged(state: S, action: A?): Effect<S, A> = Effect.WithAction(state, action)
}
