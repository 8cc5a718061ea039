// Stand-in for Knot 3 (de.halfbit:knot3, not served here): a small state machine built from what the app calls.
package de.halfbit.knot3

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxCompletable

/** A state of type [State] that changes of type [Change] reduce, one after the other. */
interface Knot<State : Any, Change : Any> : Disposable {
    val state: Observable<State>
    val change: Consumer<Change>
}

/** A knot whose reducers, actions and events are registered by primes before [compose]. */
interface CompositeKnot<State : Any> : Disposable {
    val state: Observable<State>
    val change: Consumer<Any>

    /** [change], as some callers ask for it. */
    fun change(): Consumer<Any> = change

    fun <Change : Any, Action : Any> registerPrime(block: PrimeBuilder<State, Change, Action>.() -> Unit)

    /** A prime that names no types for its changes and actions; it gives the knot back (so its JVM signature differs from the one above). */
    fun registerPrime(block: PrimeBuilder<State, Any, Any>.() -> Unit): CompositeKnot<State> = apply { registerPrime<Any, Any>(block) }

    fun compose()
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

    companion object
}

/** Turns the actions of one type into changes. */
class Performer<A : Any, C : Any>(
    val type: Class<A>,
    val transformer: (Observable<A>) -> Observable<out C>,
)

/** Calls [consumer] with each action of one type. */
class Watcher<A : Any>(
    val type: Class<A>,
    val consumer: (A) -> Unit,
)

/** The state, its reducer helpers: `state.only`, `state + action`, `unexpected(change)`. */
abstract class ReduceScope<State : Any, Action : Any> {
    val State.only: Effect<State, Action> get() = Effect.WithAction(this, null)

    operator fun State.plus(action: Action?): Effect<State, Action> = Effect.WithAction(this, action)

    operator fun Effect<State, Action>.plus(action: Action?): Effect<State, Action> =
        if (action == null) this else Effect.WithActions(state, actionList() + action)

    fun State.unexpected(change: Any): Nothing =
        throw IllegalStateException("Unexpected $change in $this")
}

/**
 * Besides watchAll, only the initial state can be set here. The library's state block also takes
 * observeOn, and this stub has no such setting, so states reach subscribers on the thread that
 * reduced them.
 */
class StateBuilder<State : Any> internal constructor() {
    var initial: State? = null
    internal val watchers = mutableListOf<(State) -> Unit>()

    fun watchAll(watcher: (State) -> Unit) {
        watchers += watcher
    }
}

/** Sources whose emissions are not typed at compile time (the app's `observeFlow`/`observeSuspend`). */
open class SourcesBuilder internal constructor() {
    internal val untyped = mutableListOf<() -> Observable<out Any>>()

    fun source(source: () -> Observable<out Any>) {
        untyped += source
    }
}

class EventsBuilder<Change : Any> internal constructor() : SourcesBuilder() {
    internal val sources = mutableListOf<() -> Observable<out Change>>()

    @JvmName("typedSource")
    fun source(source: () -> Observable<out Change>) {
        sources += source
    }

    @Suppress("UNCHECKED_CAST")
    internal fun all(): List<() -> Observable<out Change>> = sources + (untyped as List<() -> Observable<out Change>>)
}

class ActionsBuilder<Change : Any, Action : Any> internal constructor() {
    @PublishedApi internal val performers = mutableListOf<Performer<*, Change>>()
    @PublishedApi internal val watchers = mutableListOf<Watcher<*>>()

    inline fun <reified A : Action> perform(noinline transformer: Observable<A>.() -> Observable<out Change>) {
        perform(Performer(A::class.java, transformer))
    }

    fun <A : Action> perform(performer: Performer<A, Change>) {
        performers += performer
    }

    inline fun <reified A : Action> watch(noinline watcher: (A) -> Unit) {
        watch(Watcher(A::class.java, watcher))
    }

    fun <A : Action> watch(watcher: Watcher<A>) {
        watchers += watcher
    }

    /** [watch] with a suspending watcher: each action runs it in its own coroutine, off the caller's thread. */
    inline fun <reified A : Action> suspendWatch(noinline watcher: suspend (A) -> Unit) {
        perform(Performer(A::class.java) { actions: Observable<A> ->
            actions.flatMapCompletable { action -> rxCompletable(Dispatchers.IO) { watcher(action) } }.toObservable<Change>()
        })
    }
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

    /**
     * The library's changes block also takes reduceOn, and this stub has no scheduler setting.
     * Changes are reduced on the thread that sent them, one at a time through the engine's
     * serialized subject.
     */
    class ChangesBuilder<State : Any, Change : Any, Action : Any> internal constructor() :
        ReduceScope<State, Action>() {
        internal var reducer: (State.(Change) -> Effect<State, Action>)? = null
        internal val watchers = mutableListOf<(Change) -> Unit>()

        /** Calls [watcher] with each change, before it is reduced. */
        fun watchAll(watcher: (Change) -> Unit) {
            watchers += watcher
        }

        fun reduce(reducer: State.(change: Change) -> Effect<State, Action>) {
            this.reducer = reducer
        }
    }
}

/** What one prime registers on a [CompositeKnot]. */
class PrimeBuilder<State : Any, Change : Any, Action : Any> internal constructor() {
    internal val changesBuilder = ChangesBuilder<State, Change, Action>()
    internal val actionsBuilder = ActionsBuilder<Change, Action>()
    internal val eventsBuilder = EventsBuilder<Change>()

    fun changes(block: ChangesBuilder<State, Change, Action>.() -> Unit) = changesBuilder.block()
    fun actions(block: ActionsBuilder<Change, Action>.() -> Unit) = actionsBuilder.block()
    fun events(block: EventsBuilder<Change>.() -> Unit) = eventsBuilder.block()

    class ChangesBuilder<State : Any, Change : Any, Action : Any> internal constructor() :
        ReduceScope<State, Action>() {
        internal val reducers = mutableListOf<Pair<Class<*>, State.(Any) -> Effect<State, Action>>>()

        inline fun <reified C : Change> reduce(noinline reducer: State.(change: C) -> Effect<State, Action>) {
            reduce(C::class, reducer)
        }

        fun <C : Change> reduce(type: KClass<C>, reducer: State.(change: C) -> Effect<State, Action>) {
            @Suppress("UNCHECKED_CAST")
            reducers += type.javaObjectType to (reducer as State.(Any) -> Effect<State, Action>)
        }
    }
}

fun <State : Any, Change : Any, Action : Any> knot(
    block: KnotBuilder<State, Change, Action>.() -> Unit,
): Knot<State, Change> {
    val builder = KnotBuilder<State, Change, Action>().apply(block)
    val reducer = checkNotNull(builder.changesBuilder.reducer) { "knot without changes { reduce { } }" }
    val engine = Engine<State, Change, Action>(
        initial = checkNotNull(builder.stateBuilder.initial) { "knot without state { initial = }" },
        reduce = { state, change -> state.reducer(change) },
        stateWatchers = builder.stateBuilder.watchers,
        changeWatchers = builder.changesBuilder.watchers,
        performers = builder.actionsBuilder.performers,
        watchers = builder.actionsBuilder.watchers,
        sources = builder.eventsBuilder.all(),
    )
    engine.start()
    return object : Knot<State, Change> {
        override val state: Observable<State> = engine.state
        override val change: Consumer<Change> = Consumer { engine.accept(it) }
        override fun dispose() = engine.dispose()
        override fun isDisposed() = engine.isDisposed
    }
}

/**
 * The state block reuses the StateBuilder above, so a composite knot has no observeOn either. Its
 * changes and actions blocks hold only watchAll watchers, with no reduceOn, unlike the library's
 * composite knot.
 */
class CompositeKnotBuilder<State : Any> internal constructor() {
    internal val stateBuilder = StateBuilder<State>()
    internal val changesBuilder = WatchersBuilder()
    internal val actionsBuilder = WatchersBuilder()

    fun state(block: StateBuilder<State>.() -> Unit) = stateBuilder.block()
    fun changes(block: WatchersBuilder.() -> Unit) = changesBuilder.block()
    fun actions(block: WatchersBuilder.() -> Unit) = actionsBuilder.block()

    /** Watchers of every change or action a composite knot handles, whichever prime it belongs to. */
    class WatchersBuilder internal constructor() {
        internal val watchers = mutableListOf<(Any) -> Unit>()

        fun watchAll(watcher: (Any) -> Unit) {
            watchers += watcher
        }
    }
}

fun <State : Any> compositeKnot(block: CompositeKnotBuilder<State>.() -> Unit): CompositeKnot<State> {
    val builder = CompositeKnotBuilder<State>().apply(block)
    return DefaultCompositeKnot(
        checkNotNull(builder.stateBuilder.initial) { "compositeKnot without state { initial = }" },
        builder.stateBuilder.watchers,
        builder.changesBuilder.watchers,
        builder.actionsBuilder.watchers,
    )
}

private class DefaultCompositeKnot<State : Any>(
    private val initial: State,
    private val stateWatchers: List<(State) -> Unit>,
    private val changeWatchers: List<(Any) -> Unit>,
    private val actionWatchers: List<(Any) -> Unit>,
) : CompositeKnot<State> {
    private val reducers = mutableListOf<Pair<Class<*>, State.(Any) -> Effect<State, Any>>>()
    private val performers = mutableListOf<Performer<*, Any>>()
    private val watchers = mutableListOf<Watcher<*>>()
    private val sources = mutableListOf<() -> Observable<out Any>>()
    private val pending = mutableListOf<Any>()
    @Volatile private var engine: Engine<State, Any, Any>? = null
    private val held = BehaviorSubject.createDefault(initial)
    private val disposables = CompositeDisposable()

    override val state: Observable<State> = held.hide()
    override val change: Consumer<Any> = Consumer { change ->
        // before compose() changes wait in pending
        val running = synchronized(pending) { engine.also { if (it == null) pending += change } }
        running?.accept(change)
    }

    override fun <Change : Any, Action : Any> registerPrime(block: PrimeBuilder<State, Change, Action>.() -> Unit) {
        check(engine == null) { "registerPrime after compose()" }
        val prime = PrimeBuilder<State, Change, Action>().apply(block)
        @Suppress("UNCHECKED_CAST")
        reducers += prime.changesBuilder.reducers as List<Pair<Class<*>, State.(Any) -> Effect<State, Any>>>
        @Suppress("UNCHECKED_CAST")
        performers += prime.actionsBuilder.performers as List<Performer<*, Any>>
        watchers += prime.actionsBuilder.watchers
        sources += prime.eventsBuilder.all()
    }

    override fun compose() {
        check(engine == null) { "compose() called twice" }
        val composed = Engine<State, Any, Any>(
            initial = initial,
            reduce = { state, change ->
                val reducer = reducers.firstOrNull { it.first.isInstance(change) }?.second
                    ?: throw IllegalStateException("No reducer for $change")
                state.reducer(change)
            },
            stateWatchers = stateWatchers,
            changeWatchers = changeWatchers,
            performers = performers,
            watchers = watchers + actionWatchers.map { Watcher(Any::class.java, it) },
            sources = sources,
        )
        disposables += composed.state.subscribe(held::onNext, held::onError)
        composed.start()
        // changes sent before compose() are reduced now, in order
        val queued = synchronized(pending) {
            engine = composed
            pending.toList().also { pending.clear() }
        }
        queued.forEach(composed::accept)
    }

    override fun dispose() {
        disposables.dispose()
        engine?.dispose()
    }

    override fun isDisposed() = disposables.isDisposed
}

/** The running machine: changes are reduced one at a time; actions go to performers and watchers. */
internal class Engine<State : Any, Change : Any, Action : Any>(
    initial: State,
    private val reduce: (State, Change) -> Effect<State, Action>,
    private val stateWatchers: List<(State) -> Unit>,
    private val changeWatchers: List<(Change) -> Unit>,
    private val performers: List<Performer<*, Change>>,
    private val watchers: List<Watcher<*>>,
    private val sources: List<() -> Observable<out Change>>,
) : Disposable {
    private val changes = PublishSubject.create<Change>().toSerialized()
    private val actions = PublishSubject.create<Action>()
    private val current = BehaviorSubject.createDefault(initial)
    private val disposables = CompositeDisposable()

    val state: Observable<State> = current.hide()

    fun accept(change: Change) = changes.onNext(change)

    fun start() {
        disposables += changes.subscribe({ change ->
            changeWatchers.forEach { it(change) }
            val effect = try {
                reduce(current.value!!, change)
            } catch (e: Throwable) {
                current.onError(e)
                return@subscribe
            }
            if (effect.state != current.value) {
                current.onNext(effect.state)
                stateWatchers.forEach { it(effect.state) }
            }
            effect.actionList().forEach(actions::onNext)
        }, current::onError)
        for (watcher in watchers) {
            disposables += actions.subscribe { action -> watcher.deliver(action) }
        }
        for (performer in performers) {
            disposables += performer.run(actions).subscribe(::accept, current::onError)
        }
        for (source in sources) {
            disposables += source().subscribe(::accept, current::onError)
        }
    }

    private fun <A : Any> Watcher<A>.deliver(action: Any) {
        if (type.isInstance(action)) consumer(type.cast(action)!!)
    }

    private fun <A : Any> Performer<A, Change>.run(all: Observable<Action>): Observable<out Change> =
        transformer(all.ofType(type))

    override fun dispose() = disposables.dispose()
    override fun isDisposed() = disposables.isDisposed
}

private operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}
