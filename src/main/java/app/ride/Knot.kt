/*
 * Adapts a CompositeKnot of the ride screen's state to a small builder language. Each feature
 * passes a block to registerPrime, which fills a fresh Prime with reducers keyed by change type,
 * source factories and action bindings. Those lists are then replayed into the knot's own prime
 * builder. The block has run in full before the knot sees anything, so a feature's registrations
 * all land in one prime.
 */
package app.ride

import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.Effect
import de.halfbit.knot3.SourcesBuilder
import io.reactivex.rxjava3.core.Observable
import kotlin.reflect.KClass

/** What a reducer of the ride screen gives: the new state. */
typealias ReduceResult = Effect<RideUpdate, Any>

/**
 * The ride screen's knot as its features see it: each feature registers the changes it reduces
 * and the sources that emit them.
 */
class Knot(private val knot: CompositeKnot<RideUpdate>) {

    val state: Observable<RideUpdate> get() = knot.state

    fun registerPrime(block: Prime.() -> Unit) {
        val prime = Prime().apply(block)
        knot.registerPrime<Any, Any> {
            changes {
                // The knot gives the current state as the reducer's receiver; the stored reducer
                // takes it as its first argument instead.
                prime.reducers.forEach { (type, reducer) -> reduce(type) { change -> reducer(this, change) } }
            }
            events {
                prime.sources.forEach { (this as SourcesBuilder).source(it) }
            }
            actions {
                // Each binding becomes a knot watcher for its action type, through the watcher
                // helper below.
                prime.bindings.forEach { watch(it.watcher()) }
            }
        }
    }

    private fun <A : Any> app.knot.ActionEffectBinding<A>.watcher() = de.halfbit.knot3.Watcher(type, effect)

    class Prime internal constructor() {
        // Types are erased to Any when stored. This relies on the knot calling each reducer only
        // with changes of the type it was registered under.
        internal val reducers = mutableListOf<Pair<KClass<Any>, (RideUpdate, Any) -> ReduceResult>>()
        internal val sources = mutableListOf<() -> Observable<out Any>>()
        internal val bindings = mutableListOf<app.knot.ActionEffectBinding<*>>()

        // Changes, Actions and Events are inner classes, so each one writes into this Prime's
        // lists.
        fun changes(block: Changes.() -> Unit) = Changes().block()

        fun actions(block: Actions.() -> Unit) = Actions().block()

        fun events(block: Events.() -> Unit) = Events().block()

        inner class Changes internal constructor() {
            @Suppress("UNCHECKED_CAST")
            fun <C : Any> reduce(type: KClass<C>, reducer: (RideUpdate, C) -> ReduceResult) {
                reducers += (type as KClass<Any>) to (reducer as (RideUpdate, Any) -> ReduceResult)
            }

            // Keeps the new state and asks for no action.
            fun result(state: RideUpdate): ReduceResult = Effect.WithAction(state, null)

            /** A reducer of [type] that takes the state as receiver and gives an [app.knot.ReduceResult]. */
            @JvmName("reduceOnState")
            fun <C : Any> reduce(type: KClass<C>, reducer: RideUpdate.(C) -> app.knot.ReduceResult) {
                // Converts the app's reduce result into a knot effect, carrying both the state and
                // the action along.
                reduce(type) { state, change -> state.reducer(change).let { Effect.WithAction(it.state, it.action) } }
            }

            /** A reducer that takes the state as receiver and gives an [app.knot.ReduceResult]. */
            inline fun <reified C : Any> reduce(noinline reducer: RideUpdate.(C) -> app.knot.ReduceResult) {
                // The key is taken from the reified type. For example, reduce<Foo> { ... } is
                // registered under Foo::class.
                reduce(C::class) { state, change -> state.reducer(change).let { Effect.WithAction(it.state, it.action) } }
            }

            // The app-side counterpart of result: the new state with a null action.
            fun changed(state: RideUpdate): app.knot.ReduceResult = app.knot.ReduceResult.KnotChanged(state, null)
        }

        inner class Actions internal constructor() {
            fun bind(binding: app.knot.ActionEffectBinding<*>) {
                bindings += binding
            }
        }

        inner class Events internal constructor() {
            fun source(source: () -> Observable<out Any>) {
                sources += source
            }
        }
    }
}
