package store

/** A screen's knot, whatever its state and changes. */
typealias Store = de.halfbit.knot3.Knot<*, *>
