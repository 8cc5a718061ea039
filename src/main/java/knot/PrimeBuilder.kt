package knot

import reactive.Observable
import kotlin.reflect.KClass

/** A prime's reducers and action bindings, given as function objects over a state of their own type. */
class PrimeBuilder private constructor() {

    /** Reducers by change type; each runs only while the knot's state is of the type it takes. */
    class ChangesBuilder {
        @PublishedApi internal val reducers = mutableListOf<Pair<KClass<*>, (Any, Any) -> ReduceResult?>>()

        inline fun <reified S : Any, C : Any> reduce(type: KClass<C>, noinline reducer: (S, C) -> ReduceResult) {
            reducers += type to { state: Any, change: Any -> if (state is S) reducer(state, type.java.cast(change)) else null }
        }

        fun keep(state: Any): ReduceResult = ReduceResult.WithAction(state, null)

        fun update(state: Any, action: Any?): ReduceResult = ReduceResult.WithAction(state, action)

        fun fail(state: Any, change: Any): Nothing = throw IllegalStateException("Unexpected $change in $state")
    }
}

/** Turns the actions of [type] into changes. */
class ActionBinding(val type: Class<*>, val perform: (Observable<Any>) -> Observable<Any>)

class ActionsBuilder {
    internal val bindings = mutableListOf<ActionBinding>()

    fun bind(binding: ActionBinding) {
        bindings += binding
    }
}

/** The bindings made, for the prime that registers them. */
fun ActionsBuilder.performers(): List<ActionBinding> = bindings
