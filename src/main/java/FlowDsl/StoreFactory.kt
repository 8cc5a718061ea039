/*
 * Builds stores on knot3: StoreFactory.create runs the caller's block on a StoreBuilder that
 * forwards each section to the underlying KnotBuilder, then wraps the finished Knot in an
 * InputStore. The store's inputs are the knot's changes, its state is the knot's state stream, and
 * disposing the store disposes the knot.
 */
package FlowDsl

import app.flow.attachLogging
import de.halfbit.knot3.ActionsBuilder
import de.halfbit.knot3.Effect
import de.halfbit.knot3.Knot
import de.halfbit.knot3.KnotBuilder
import de.halfbit.knot3.StateBuilder
import de.halfbit.knot3.knot
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

/** A store driven by inputs: its state, and the inputs it takes (a knot underneath). */
class InputStore<Input : Any, State : Any, Action : Any, Event : Any> internal constructor(
    private val knot: Knot<State, Input>,
) : Disposable by knot {
    val state: Observable<State> get() = knot.state
    /**
     * Each input pushed here goes through the reducer set in changes.
     */
    val input: Consumer<Input> get() = knot.change
}

object StoreFactory {
    fun <Input : Any, State : Any, Action : Any, Event : Any> create(
        block: StoreBuilder<Input, State, Action, Event>.() -> Unit,
    ): InputStore<Input, State, Action, Event> =
        InputStore(knot<State, Input, Action> { StoreBuilder<Input, State, Action, Event>(this).block() })
}

class StoreBuilder<Input : Any, State : Any, Action : Any, Event : Any> internal constructor(
    private val knot: KnotBuilder<State, Input, Action>,
) {
    fun attachLogging(tag: String) = knot.attachLogging(tag)

    fun state(block: StateBuilder<State>.() -> Unit) = knot.state(block)

    fun events(block: EventsScope<Input>.() -> Unit) {
        // Without an initial source nothing is added, so this call gives the knot no event source.
        val initial = EventsScope<Input>().apply(block).initial ?: return
        knot.events { source(initial) }
    }

    fun changes(block: StoreChanges<State, Input, Action>.() -> Unit) {
        // Fails while the store is built if the block never called reduce; of several reduce
        // calls, the last one wins.
        val reducer = checkNotNull(StoreChanges<State, Input, Action>().apply(block).reducer) { "store without reduce { }" }
        // Inside knot3's reduce the state is the receiver, and it is passed on as the reducer's
        // receiver.
        knot.changes { reduce { input -> reducer(this, input) } }
    }

    fun actions(block: ActionsBuilder<Input, Action>.() -> Unit) = knot.actions(block)
}

class EventsScope<Input : Any> internal constructor() {
    /** The inputs the store takes as soon as it starts. */
    var initial: (() -> Observable<out Input>)? = null
}

class StoreChanges<State : Any, Input : Any, Action : Any> internal constructor() {
    internal var reducer: (State.(Input) -> Effect<State, Action>)? = null

    fun reduce(reducer: State.(input: Input) -> Effect<State, Action>) {
        this.reducer = reducer
    }

    /** The next [state], and the [action] it asks for. */
    fun next(state: State, action: Action? = null): Effect<State, Action> = Effect.WithAction(state, action)
}
