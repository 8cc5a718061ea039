package knot

import de.halfbit.knot3.Effect

/** What a reducer over a state of its own returns: the new state and the action it asks for. */
sealed class ReduceResult {
    abstract val state: Any
    abstract val action: Any?

    data class WithAction(override val state: Any, override val action: Any?) : ReduceResult()

    /** Reducer results under the names the booking features use. */
    companion object {
        /** The state as it is, with [action] (or none). */
        @Suppress("FunctionName")
        fun <S : Any, A : Any> KnotUnchanged(state: S, action: A?): Effect<S, A> = Effect.WithAction(state, action)
    }
}
