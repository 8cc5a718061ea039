package app.flow

import de.halfbit.knot3.ActionsBuilder
import de.halfbit.knot3.Performer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.asObservable

/**
 * perform written with a Flow: the actions of type [A] come in as a Flow, and the changes the
 * transformer's Flow emits go back to the knot.
 */
inline fun <reified A : Any> ActionsBuilder<*, *>.flowPerform(noinline transformer: Flow<A>.() -> Flow<Any>) =
    flowPerform(A::class.java, transformer)

@Suppress("UNCHECKED_CAST")
fun <A : Any> ActionsBuilder<*, *>.flowPerform(type: Class<A>, transformer: Flow<A>.() -> Flow<Any>) {
    (this as ActionsBuilder<Any, Any>).perform(Performer(type) { actions -> actions.asFlow().transformer().asObservable() })
}
