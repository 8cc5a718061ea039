// Knot 3 names (stubs/de/halfbit/knot3) under the short names and member names the code uses.
package Bf

import de.halfbit.knot3.ActionsBuilder
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.Effect
import de.halfbit.knot3.EventsBuilder
import de.halfbit.knot3.KnotBuilder
import de.halfbit.knot3.Performer
import de.halfbit.knot3.PrimeBuilder
import de.halfbit.knot3.ReduceScope
import de.halfbit.knot3.StateBuilder
import de.halfbit.knot3.Watcher
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import kotlin.reflect.KClass


object n_2 {
    fun <State : Any, Change : Any, Action : Any> a(
        block: KnotBuilder<State, Change, Action>.() -> Unit,
    ): de.halfbit.knot3.Knot<State, Change> = de.halfbit.knot3.knot(block)
}

fun <State : Any, Change : Any, Action : Any> knot(
    block: KnotBuilder<State, Change, Action>.() -> Unit,
): de.halfbit.knot3.Knot<State, Change> = de.halfbit.knot3.knot(block)

// CompositeKnot
/** registerPrime with the prime's changes and actions untyped, as the code registers them. */
@Suppress("UNCHECKED_CAST")
fun <P : Any> CompositeKnot<out P>.j(block: PrimeBuilder<P, Any, Any>.() -> Unit) =
    registerPrime<Any, Any> { (this as PrimeBuilder<P, Any, Any>).block() }

fun CompositeKnot<*>.h(): Consumer<Any> = change

/** The knot's change consumer. */
fun <C : Any> de.halfbit.knot3.Knot<*, C>.h(): Consumer<C> = change

fun CompositeKnot<*>.i() = compose()

// PrimeBuilder: a = actions, b = changes, c = events
fun <S : Any, C : Any, A : Any> PrimeBuilder<S, C, A>.a(block: ActionsBuilder<C, A>.() -> Unit) = actions(block)

fun <S : Any, C : Any, A : Any> PrimeBuilder<S, C, A>.b(block: PrimeBuilder.ChangesBuilder<S, C, A>.() -> Unit) =
    changes(block)

fun <S : Any, C : Any, A : Any> PrimeBuilder<S, C, A>.c(block: EventsBuilder<C>.() -> Unit) = events(block)

// PrimeBuilder.ChangesBuilder: a = only, b = plus, c = reduce, d = unexpected
fun <S : Any, C : Any, A : Any, X : C> PrimeBuilder.ChangesBuilder<S, C, A>.c(
    type: KClass<X>,
    reducer: S.(change: X) -> Effect<S, A>,
) = reduce(type, reducer)

/** reduce for reducers that take the state as their first parameter. */
@Suppress("UNCHECKED_CAST")
fun <S : Any, A : Any, X : Any, T : S> ReduceScope<S, A>.c(type: KClass<X>, reducer: (T, X) -> Effect<S, A>) =
    (this as PrimeBuilder.ChangesBuilder<S, Any, A>).reduce(type) { change -> reducer(this as T, change) }

fun <S : Any, A : Any> ReduceScope<S, A>.a(state: S): Effect<S, A> = Effect.WithAction(state, null)

fun <S : Any, C : Any, A : Any> PrimeBuilder.ChangesBuilder<S, C, A>.b(state: S, action: A?): Effect<S, A> =
    Effect.WithAction(state, action)

fun <S : Any, C : Any, A : Any> PrimeBuilder.ChangesBuilder<S, C, A>.d(state: S, change: Any): Nothing =
    with(this) { state.unexpected(change) }

// KnotBuilder: e = state, c = changes, a = actions
fun <S : Any, C : Any, A : Any> KnotBuilder<S, C, A>.e(block: StateBuilder<S>.() -> Unit) = state(block)

fun <S : Any, C : Any, A : Any> KnotBuilder<S, C, A>.c(block: KnotBuilder.ChangesBuilder<S, C, A>.() -> Unit) =
    changes(block)

fun <S : Any, C : Any, A : Any> KnotBuilder<S, C, A>.a(block: ActionsBuilder<C, A>.() -> Unit) = actions(block)

// KnotBuilder.ChangesBuilder: a = only, d = plus, e = reduce, f = unexpected
fun <S : Any, C : Any, A : Any> KnotBuilder.ChangesBuilder<S, C, A>.e(reducer: S.(change: C) -> Effect<S, A>) =
    reduce(reducer)

fun <S : Any, C : Any, A : Any> KnotBuilder.ChangesBuilder<S, C, A>.d(state: S, action: A?): Effect<S, A> =
    Effect.WithAction(state, action)

fun <S : Any, C : Any, A : Any> KnotBuilder.ChangesBuilder<S, C, A>.f(state: S, change: C): Nothing =
    with(this) { state.unexpected(change) }

// StateBuilder: c = initial
fun <S : Any> StateBuilder<S>.c(initial: S) {
    this.initial = initial
}

// EventsBuilder: a, b = source
fun <C : Any> EventsBuilder<C>.a(source: () -> Observable<out C>) = source(source)

fun <C : Any> EventsBuilder<C>.b(source: () -> Observable<out C>) = source(source)

// ActionsBuilder: a = perform, b = watch
fun <C : Any, A : Any, X : A> ActionsBuilder<C, A>.a(performer: Performer<X, C>) = perform(performer)

fun <C : Any, A : Any, X : A> ActionsBuilder<C, A>.b(watcher: Watcher<X>) = watch(watcher)

