// Stand-in for Knot 1 (de.halfbit:knot, RxJava 2, not served here): a small state machine built from what the app calls.
package de.halfbit.knot

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/** A state of type [State] that changes of type [Change] reduce, one after the other. */
interface Knot<State : Any, Change : Any, Action : Any> : Disposable {
    val state: Observable<State>
    val change: Consumer<Change>
}

/** What a reducer returns: the new state and the actions it asks for. */
sealed class Effect<out State : Any, out Action : Any> {
    abstract val state: State

    data class WithAction<out State : Any, out Action : Any>(
        override val state: State,
        val action: Action? = null,
    ) : Effect<State, Action>()

    data class WithActions<out State : Any, out Action : Any>(
        override val state: State,
        val actions: List<Action>,
    ) : Effect<State, Action>()

    internal fun actionList(): List<Action> = when (this) {
        is WithAction -> listOfNotNull(action)
        is WithActions -> actions
    }
}

/**
 * Only the initial state can be set here. The library's state block also takes observeOn, and this
 * stub has no such setting, so each new state is emitted on whatever thread sent the change that
 * produced it.
 */
class StateBuilder<State : Any> internal constructor() {
    var initial: State? = null
}

class EventsBuilder<Change : Any> internal constructor() {
    internal val sources = mutableListOf<() -> Observable<out Change>>()

    fun source(source: () -> Observable<out Change>) {
        sources += source
    }
}

class ActionsBuilder<Change : Any, Action : Any> internal constructor() {
    @PublishedApi internal val performers = mutableListOf<(Observable<Action>) -> Observable<out Change>>()
    @PublishedApi internal val watchers = mutableListOf<(Action) -> Unit>()

    inline fun <reified A : Action> perform(noinline transformer: Observable<A>.() -> Observable<out Change>) {
        performers += { actions -> actions.ofType(A::class.java).transformer() }
    }

    inline fun <reified A : Action> watch(noinline watcher: (A) -> Unit) {
        watchers += { action -> if (action is A) watcher(action) }
    }
}

/**
 * The library's changes block also takes reduceOn, and this stub has no scheduler setting. The
 * reducer runs on the thread of each change, one change at a time through the serialized subject
 * it is subscribed to.
 */
class ChangesBuilder<State : Any, Change : Any, Action : Any> internal constructor() {
    internal var reducer: (State.(Change) -> Effect<State, Action>)? = null

    fun reduce(reducer: State.(change: Change) -> Effect<State, Action>) {
        this.reducer = reducer
    }

    val State.only: Effect<State, Action> get() = Effect.WithAction(this, null)

    operator fun State.plus(action: Action?): Effect<State, Action> = Effect.WithAction(this, action)

    operator fun Effect<State, Action>.plus(action: Action?): Effect<State, Action> =
        if (action == null) this else Effect.WithActions(state, actionList() + action)

    fun State.unexpected(change: Change): Nothing =
        throw IllegalStateException("Unexpected $change in $this")
}

class KnotBuilder<State : Any, Change : Any, Action : Any> internal constructor() {
    internal val stateBuilder = StateBuilder<State>()
    internal val changesBuilder = ChangesBuilder<State, Change, Action>()
    internal val actionsBuilder = ActionsBuilder<Change, Action>()
    internal val eventsBuilder = EventsBuilder<Change>()

    fun state(block: StateBuilder<State>.() -> Unit) = stateBuilder.block()
    fun changes(block: ChangesBuilder<State, Change, Action>.() -> Unit) = changesBuilder.block()
    fun actions(block: ActionsBuilder<Change, Action>.() -> Unit) = actionsBuilder.block()
    fun events(block: EventsBuilder<Change>.() -> Unit) = eventsBuilder.block()
}

fun <State : Any, Change : Any, Action : Any> knot(
    block: KnotBuilder<State, Change, Action>.() -> Unit,
): Knot<State, Change, Action> {
    val builder = KnotBuilder<State, Change, Action>().apply(block)
    val reducer = checkNotNull(builder.changesBuilder.reducer) { "knot without changes { reduce { } }" }
    val current = BehaviorSubject.createDefault(
        checkNotNull(builder.stateBuilder.initial) { "knot without state { initial = }" },
    )
    val changes = PublishSubject.create<Change>().toSerialized()
    val actions = PublishSubject.create<Action>()
    val disposables = CompositeDisposable()
    disposables.add(changes.subscribe({ change ->
        val effect = try {
            current.value!!.reducer(change)
        } catch (e: Throwable) {
            current.onError(e)
            return@subscribe
        }
        if (effect.state != current.value) current.onNext(effect.state)
        effect.actionList().forEach(actions::onNext)
    }, current::onError))
    builder.actionsBuilder.watchers.forEach { watcher -> disposables.add(actions.subscribe(watcher)) }
    builder.actionsBuilder.performers.forEach { performer ->
        disposables.add(performer(actions).subscribe(changes::onNext, current::onError))
    }
    builder.eventsBuilder.sources.forEach { source ->
        disposables.add(source().subscribe(changes::onNext, current::onError))
    }
    return object : Knot<State, Change, Action> {
        override val state: Observable<State> = current.hide()
        override val change: Consumer<Change> = Consumer { changes.onNext(it) }
        override fun dispose() = disposables.dispose()
        override fun isDisposed() = disposables.isDisposed
    }
}
