package ixvilin.list

import app.log.LogLevel
import app.log.Logger
import com.jakewharton.rxrelay3.PublishRelay
import com.jakewharton.rxrelay3.Relay
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

/**
 * A state machine: each change is reduced to a new state and at most one effect. An effect is an
 * action, turned into further changes by the flow bound to its type, or a signal handed to the
 * consumer bound to its type. It runs once [StoreBinder] binds it to a scope.
 */
class Store<S : Any, C : Any, E : Any> internal constructor(
    initial: S,
    private val reducer: ChangesScope<S, C>.(S, C) -> Reduction<S>,
    private val performers: List<Pair<Class<*>, (Flow<Any>) -> Flow<C>>>,
    private val consumers: List<Pair<Class<*>, (Any) -> Unit>>,
    private val tag: String?,
) {
    private val states = BehaviorSubject.createDefault(initial)
    private val changes: Relay<C> = PublishRelay.create<C>().toSerialized()
    private val scope = ChangesScope<S, C>()

    val state: Observable<S> = states.hide()

    /** Takes the changes; they are reduced once the store is bound. */
    val actions: Relay<C> = changes

    internal fun start(coroutineScope: CoroutineScope) {
        val channels = performers.map { (type, transform) ->
            val channel = Channel<Any>(Channel.UNLIMITED)
            coroutineScope.launch { transform(channel.consumeAsFlow()).collect { changes.accept(it) } }
            type to channel
        }
        val subscription = changes.subscribe { change ->
            log("change: $change")
            val reduction = scope.reducer(states.value!!, change)
            states.onNext(reduction.state)
            log("state: ${reduction.state}")
            val effect = reduction.effect ?: return@subscribe
            log("effect: $effect")
            channels.filter { (type, _) -> type.isInstance(effect) }.forEach { (_, channel) -> channel.trySend(effect) }
            consumers.filter { (type, _) -> type.isInstance(effect) }.forEach { (_, consumer) -> consumer(effect) }
        }
        coroutineScope.coroutineContext[kotlinx.coroutines.Job]?.invokeOnCompletion {
            subscription.dispose()
            channels.forEach { (_, channel) -> channel.close() }
        }
    }

    private fun log(message: String) {
        if (tag != null && Logger.isLoggable(LogLevel.INFO)) Logger.info(tag, message)
    }
}

/** The new state and the effect a change leads to. */
class Reduction<S : Any> internal constructor(val state: S, val effect: Any?)

class ChangesScope<S : Any, C : Any> internal constructor() {
    internal var reducer: (ChangesScope<S, C>.(S, C) -> Reduction<S>)? = null

    fun reduce(reducer: ChangesScope<S, C>.(state: S, change: C) -> Reduction<S>) {
        this.reducer = reducer
    }

    fun just(state: S): Reduction<S> = Reduction(state, null)

    fun withEffect(state: S, effect: Any): Reduction<S> = Reduction(state, effect)
}

class ActionsScope<C : Any> internal constructor() {
    internal val performers = mutableListOf<Pair<Class<*>, (Flow<Any>) -> Flow<C>>>()
    internal val consumers = mutableListOf<Pair<Class<*>, (Any) -> Unit>>()

    /** Turns the effects of type [A] into changes. */
    inline fun <reified A : Any> bind(noinline transform: (Flow<A>) -> Flow<C>) = bind(A::class.java, transform)

    /** Hands the effects of type [A] to [consumer]. */
    inline fun <reified A : Any> bindEffect(noinline consumer: (A) -> Unit) = bindEffect(A::class.java, consumer)

    @Suppress("UNCHECKED_CAST")
    fun <A : Any> bind(type: Class<A>, transform: (Flow<A>) -> Flow<C>) {
        performers += type to (transform as (Flow<Any>) -> Flow<C>)
    }

    @Suppress("UNCHECKED_CAST")
    fun <A : Any> bindEffect(type: Class<A>, consumer: (A) -> Unit) {
        consumers += type to (consumer as (Any) -> Unit)
    }
}

class StoreScope<S : Any, C : Any, E : Any> internal constructor() {
    internal var initial: (() -> S)? = null
    internal val changes = ChangesScope<S, C>()
    internal val actions = ActionsScope<C>()
    internal var tag: String? = null

    fun setInitialState(initial: () -> S) {
        this.initial = initial
    }

    fun registerChanges(block: ChangesScope<S, C>.() -> Unit) = changes.block()

    fun registerActions(block: ActionsScope<C>.() -> Unit) = actions.block()
}

/** Logs the store's changes, states and effects under [tag]. */
fun StoreScope<*, *, *>.attachLogging(tag: String) {
    this.tag = tag
}

object StoreFactory {
    fun <S : Any, C : Any, E : Any> create(block: StoreScope<S, C, E>.() -> Unit): Store<S, C, E> {
        val scope = StoreScope<S, C, E>().apply(block)
        return Store(
            checkNotNull(scope.initial) { "store without setInitialState" }(),
            checkNotNull(scope.changes.reducer) { "store without reduce" },
            scope.actions.performers,
            scope.actions.consumers,
            scope.tag,
        )
    }
}

object StoreBinder {
    /** Starts [store]; it runs until [scope] ends. */
    fun bind(scope: CoroutineScope, store: Store<*, *, *>) = store.start(scope)
}
