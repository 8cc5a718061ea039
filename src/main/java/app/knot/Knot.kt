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

/** What a reducer of a knot asks for: the new state and the actions it wants performed. */
typealias Effect<State, Action> = de.halfbit.knot3.Effect<State, Action>

/** Calls [effect] with each action of [type] the knot emits; actions of other types pass it by. */
class ActionEffectBinding<A : Any>(val type: Class<A>, val effect: (A) -> Unit)

/** The booking knot as the ride selection screen reads it: the ride state, one value after the other. */
interface RideProcedure {
    val state: io.reactivex.Observable<ride.RideState>
}

/** The booking's knot and scheduler as the ride selection streams take them, in RxJava 2. */
object RideProcedures {
    @JvmStatic
    fun of(knot: de.halfbit.knot3.CompositeKnot<ride.RideState>): RideProcedure = object : RideProcedure {
        override val state: io.reactivex.Observable<ride.RideState> = io.reactivex.Observable.create { emitter ->
            val subscription = knot.state.subscribe(emitter::onNext, emitter::tryOnError, emitter::onComplete)
            emitter.setCancellable(subscription::dispose)
        }
    }

    @JvmStatic
    fun of(scheduler: io.reactivex.rxjava3.core.Scheduler): io.reactivex.Scheduler =
        io.reactivex.schedulers.Schedulers.from { scheduler.scheduleDirect(it) }
}

/** A single knot whose reducers ask for no actions: `state { initial(..) }`, `events { }`, `changes { reduce { } }`. */
fun <State : Any, Change : Any> knot(block: KnotDefinition<State, Change>.() -> Unit): de.halfbit.knot3.Knot<State, Change> {
    val definition = KnotDefinition<State, Change>().apply(block)
    val reducer = checkNotNull(definition.changes.reducer) { "knot without changes { reduce { } }" }
    return de.halfbit.knot3.knot<State, Change, Any> {
        state { initial = checkNotNull(definition.state.initial) { "knot without state { initial() }" } }
        events { definition.events.forEach { it() } }
        changes { reduce { change -> reducer(this, change) } }
    }
}

class KnotDefinition<State : Any, Change : Any> internal constructor() {
    internal val state = InitialState<State>()
    internal val changes = Changes<State, Change>()
    internal val events = mutableListOf<de.halfbit.knot3.EventsBuilder<Change>.() -> Unit>()

    fun state(block: InitialState<State>.() -> Unit) = state.block()
    fun changes(block: Changes<State, Change>.() -> Unit) = changes.block()
    fun events(block: de.halfbit.knot3.EventsBuilder<Change>.() -> Unit) {
        events += block
    }

    class InitialState<State : Any> internal constructor() {
        internal var initial: State? = null

        fun initial(state: State) {
            initial = state
        }
    }

    class Changes<State : Any, Change : Any> internal constructor() {
        internal var reducer: (State.(Change) -> Effect<State, Any>)? = null

        fun reduce(reducer: State.(change: Change) -> Effect<State, Any>) {
            this.reducer = reducer
        }

        fun result(state: State): Effect<State, Any> = de.halfbit.knot3.Effect.WithAction(state, null)
    }
}
