package FlowDsl

import de.halfbit.knot3.ActionsBuilder
import de.halfbit.knot3.Effect
import de.halfbit.knot3.Knot

/** A screen's store: its state, and the changes it takes. */
typealias Store<State, Change> = Knot<State, Change>

/** Builds a [Store]: the initial state, one reducer, and the actions' performers and watchers. */
fun <State : Any, Change : Any, Action : Any> knot(
    block: StoreDsl<State, Change, Action>.() -> Unit,
): Store<State, Change> {
    val dsl = StoreDsl<State, Change, Action>().apply(block)
    return de.halfbit.knot3.knot<State, Change, Action> {
        state { initial = checkNotNull(dsl.initial) { "store without state { set() }" } }
        changes {
            val reducer = checkNotNull(dsl.changes.reducer) { "store without changes { reduce { } }" }
            reduce { change -> reducer(this, change) }
        }
        actions { dsl.actions.forEach { it(this) } }
        dsl.logged.forEach { attach -> attach(this) }
    }
}

class StoreDsl<State : Any, Change : Any, Action : Any> internal constructor() {
    internal var initial: State? = null
    internal val changes = ChangesScope<State, Change, Action>()
    internal val actions = mutableListOf<ActionsBuilder<Change, Action>.() -> Unit>()
    internal val logged = mutableListOf<de.halfbit.knot3.KnotBuilder<State, Change, Action>.() -> Unit>()

    fun state(block: StateScope<State>.() -> Unit) {
        StateScope<State> { initial = it }.block()
    }

    fun changes(block: ChangesScope<State, Change, Action>.() -> Unit) = changes.block()

    fun actions(block: ActionsBuilder<Change, Action>.() -> Unit) {
        actions += block
    }

    /** Runs [block] on the knot the store is built on (its logging). */
    fun onKnot(block: de.halfbit.knot3.KnotBuilder<State, Change, Action>.() -> Unit) {
        logged += block
    }
}

class StateScope<State : Any> internal constructor(private val setter: (State) -> Unit) {
    /** Sets the store's initial state. */
    fun set(initial: State) = setter(initial)
}

class ChangesScope<State : Any, Change : Any, Action : Any> internal constructor() {
    internal var reducer: (State.(Change) -> Effect<State, Action>)? = null

    fun reduce(reducer: State.(change: Change) -> Effect<State, Action>) {
        this.reducer = reducer
    }

    /** The new [state], and the [action] it asks for. */
    fun transition(state: State, action: Action): Effect<State, Action> = Effect.WithAction(state, action)

    /** The [state], with no action. */
    fun keep(state: State): Effect<State, Action> = Effect.WithAction(state, null)

    /** A change the [state] does not take: the store fails, as a knot does on an unexpected change. */
    fun unhandled(state: Any, change: Any): Nothing = throw IllegalStateException("Unexpected $change in $state")
}
