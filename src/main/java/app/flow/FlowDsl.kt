package app.flow

import de.halfbit.knot3.Effect
import de.halfbit.knot3.Performer
import de.halfbit.knot3.Watcher
import io.reactivex.rxjava3.core.Observable

/** The app's store DSL over Knot: a store is built from its initial state, one reducer and its actions. */
object FlowDsl {

    /** A screen's store: its state, and the changes it takes. */
    interface Store<State : Any, Change : Any> : de.halfbit.knot3.Knot<State, Change>

    object StoreFactory {
        fun <State : Any, Change : Any> build(block: StoreBuilder<State, Change>.() -> Unit): Store<State, Change> {
            val builder = StoreBuilder<State, Change>().apply(block)
            val initial = checkNotNull(builder.state.initial) { "store without state { initial() }" }
            val reducer = checkNotNull(builder.changes.reducer) { "store without changes { reduce { } }" }
            val knot = de.halfbit.knot3.knot<State, Change, Any> {
                state { this.initial = initial }
                changes {
                    reduce { change ->
                        val next = reducer(this, change)
                        Effect.WithActions(next.state ?: this, next.actions)
                    }
                }
                actions {
                    @Suppress("UNCHECKED_CAST")
                    builder.actions.performers.forEach { perform(it as Performer<Any, Change>) }
                    @Suppress("UNCHECKED_CAST")
                    builder.actions.watchers.forEach { watch(it as Watcher<Any>) }
                }
                builder.logTags.forEach { attachLogging(it) }
            }
            return object : Store<State, Change>, de.halfbit.knot3.Knot<State, Change> by knot {}
        }
    }

    /** What a reducer gives: the new state (null keeps the current one) and the actions it asks for. */
    class Transition<out State : Any> internal constructor(val state: State?, val actions: List<Any>)

    class StoreBuilder<State : Any, Change : Any> internal constructor() {
        internal val state = StateScope<State>()
        internal val changes = ChangesScope<State, Change>()
        internal val actions = ActionsScope<Change>()
        internal val logTags = mutableListOf<String>()

        fun state(block: StateScope<State>.() -> Unit) = state.block()
        fun changes(block: ChangesScope<State, Change>.() -> Unit) = changes.block()
        fun actions(block: ActionsScope<Change>.() -> Unit) = actions.block()
    }

    class StateScope<State : Any> internal constructor() {
        internal var initial: State? = null

        fun initial(state: State) {
            initial = state
        }
    }

    class ChangesScope<State : Any, Change : Any> internal constructor() {
        internal var reducer: ((State, Change) -> Transition<State>)? = null

        fun reduce(reducer: (state: State, change: Change) -> Transition<State>) {
            this.reducer = reducer
        }

        fun withState(state: State): Transition<State> = Transition(state, emptyList())

        fun withAction(action: Any): Transition<State> = Transition(null, listOf(action))

        fun withStateAndAction(state: State, action: Any): Transition<State> = Transition(state, listOf(action))

        /** The last state given, and the actions of all, in order. */
        fun merge(vararg transitions: Transition<State>): Transition<State> =
            Transition(transitions.lastOrNull { it.state != null }?.state, transitions.flatMap { it.actions })
    }

    class ActionsScope<Change : Any> internal constructor() {
        @PublishedApi internal val performers = mutableListOf<Performer<*, Change>>()
        @PublishedApi internal val watchers = mutableListOf<Watcher<*>>()

        /** Runs [effect] with each action of type [A]; nothing goes back to the store. */
        inline fun <reified A : Any> effect(noinline effect: (A) -> Unit) {
            watchers += Watcher(A::class.java, effect)
        }

        /** Turns the actions of type [A] into changes of the store. */
        inline fun <reified A : Any> action(noinline transformer: (Observable<A>) -> Observable<out Change>) {
            performers += Performer(A::class.java, transformer)
        }
    }
}

/** Logs the store's states, changes and actions under [tag]. */
fun attachLogging(builder: FlowDsl.StoreBuilder<*, *>, tag: String) {
    builder.logTags += tag
}
