package app.flow.dsl

import de.halfbit.knot3.CompositeKnotBuilder
import de.halfbit.knot3.KnotBuilder

/** The block of `knot<State, Change, Action> { }`, whatever its types. */
typealias StoreBuilder = KnotBuilder<*, *, *>

/** The block of `compositeKnot<State> { }`, whatever its state. */
typealias ChainBuilder = CompositeKnotBuilder<*>

/** The `events { }` block of a knot or of a prime. */
typealias EventsBuilder = de.halfbit.knot3.SourcesBuilder
