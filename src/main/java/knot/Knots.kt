package knot

import de.halfbit.knot3.Knot
import de.halfbit.knot3.KnotBuilder

/** A single knot, as de.halfbit.knot3.knot builds it. */
fun <State : Any, Change : Any, Action : Any> knot(
    block: KnotBuilder<State, Change, Action>.() -> Unit,
): Knot<State, Change> = de.halfbit.knot3.knot(block)

/** A single knot whose reducers ask for no actions. */
@JvmName("knotWithoutActions")
fun <State : Any, Change : Any> knot(
    block: KnotBuilder<State, Change, Any>.() -> Unit,
): Knot<State, Change> = de.halfbit.knot3.knot(block)
