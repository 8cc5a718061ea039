package app.flow

import de.halfbit.knot3.ActionsBuilder
import de.halfbit.knot3.CompositeKnotBuilder
import de.halfbit.knot3.KnotBuilder
import de.halfbit.knot3.StateBuilder
import de.halfbit.knot3.Watcher

/** Calls [watcher] with each new state. */
fun <State : Any> StateBuilder<State>.onState(watcher: (State) -> Unit) = watchAll(watcher)

/** Calls [watcher] with each change, before it is reduced. */
fun <State : Any, Change : Any, Action : Any> KnotBuilder.ChangesBuilder<State, Change, Action>.onChange(
    watcher: (Change) -> Unit,
) = watchAll(watcher)

/** Calls [watcher] with each action, whatever its type. */
fun <Change : Any, Action : Any> ActionsBuilder<Change, Action>.onAction(watcher: (Action) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    watch(Watcher(Any::class.java) { watcher(it as Action) } as Watcher<Action>)
}

/** Calls [watcher] with each change of a composite knot, whichever prime reduces it. */
fun CompositeKnotBuilder.WatchersBuilder.onChange(watcher: (Any) -> Unit) = watchAll(watcher)

/** Calls [watcher] with each action of a composite knot. */
fun CompositeKnotBuilder.WatchersBuilder.onAction(watcher: (Any) -> Unit) = watchAll(watcher)
